/*
 * Keeps the recents list as a bounded list, with the oldest entry at index 0 and the newest at the
 * end.
 */
package com.app.viet.Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class recent_cate_DataList{
	private int maxLength = 30;
	public List<String> listDataHeader;	
	public HashMap<String, ArrayList<recent_cate>> listDataChild;
	public List<recent_cate> list;
	
	public recent_cate_DataList(List<recent_cate> list){
		this.list = list;
		// A null list from storage becomes an empty one, so size, add and remove always have a
		// list to work on.
		if (this.list == null) this.list = new ArrayList<recent_cate>();
	}

	// Keeps at most maxLength entries, dropping the oldest first
	public void addItem(recent_cate e){
		// One removal per add keeps the size at maxLength once it is reached; the 31st add drops
		// the first entry.
		if (this.list.size()==this.maxLength) list.remove(0);		
		this.list.add(e);
		
	}
	
	public void removeItem(recent_cate e){
		// recent_cate does not override equals, so only that same object is removed.
		this.list.remove(e);
	}
}
