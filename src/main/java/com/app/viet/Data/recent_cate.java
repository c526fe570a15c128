/*
 * Holds one entry of the recents list with the moment it was created, and formats that moment for
 * display. getStringDate turns it into a day label and getStringTime into a clock time. The class
 * is Serializable so a list of entries can be stored and read back through appInfo.
 */
package com.app.viet.Data;

import com.app.viet.pronunciation.appInfo;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class recent_cate implements Serializable{
	public int keyID;
	public String sTitle, sDetail, sUrl;
	public appInfo.prefRecents typesRecent;
	public Date ReadDate;
	
	public recent_cate(int keyID, String sTitle, String sDetail, String sUrl, appInfo.prefRecents typesRecent)
	{
		// The timestamp is taken at construction, so an entry records when it was made, not when
		// it is shown.
		this.ReadDate = new Date();
		this.keyID = keyID;
		this.sTitle = sTitle;
		this.sDetail = sDetail;
		this.sUrl = sUrl;
		this.typesRecent = typesRecent;
	}	
	
	public String getStringDate()
    {
		SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy");
		Date today		= new Date();
    	// A fixed 24 hours before now stands in for the previous calendar day.
    	Date yesterday	= new Date(System.currentTimeMillis() - 24L * 60L * 60L * 1000L);		
		// Days are compared by their formatted text, so the time of day is ignored; an entry made
		// at 23:59 on the day before now gives "Yesterday".
		if (sdf.format(ReadDate).trim().equalsIgnoreCase(sdf.format(today).trim()))
			return "Today";
		else if (sdf.format(ReadDate).trim().equalsIgnoreCase(sdf.format(yesterday).trim()))
			return "Yesterday";
		else
			return sdf.format(ReadDate);
    }
	
	public String getStringTime()
    {
		 // "HH" is a 24-hour clock, so 1 pm prints as 13:00:00.
		 SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");		
		return sdf.format(ReadDate);
    }
}
