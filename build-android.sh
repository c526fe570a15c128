#!/usr/bin/env bash
# Called by Maven in generate-sources: unpacks the AARs that copy-dependencies put in $1 (the
# classes of runtime ones into target/classes, of test ones into target/test-classes), then has
# aapt build R and the resource apk from the app's res and the runtime AARs' res.
# Usage: build-android.sh AAR_DIR TARGET_DIR EXTRA_PACKAGES
set -euo pipefail
aars=$1 target=$2 res=()
unpack() {
    for aar in "$aars/$1"/*.aar; do
        d="$aars/$1/$(basename "$aar" .aar)"
        mkdir -p "$d" "$2"
        unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2" -x 'META-INF/*'; fi
        done
        if [ "$1" = runtime ] && [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    done
}
unpack runtime "$target/classes"
unpack test "$target/test-classes"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    -A src/main/assets --extra-packages "$3" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
