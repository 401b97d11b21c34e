package com.cyvitia.core.datatype.dbmodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 
 * This class is used when a user is looking at events outside his/her area
 * or from someone who has shared the events with all pre-cached stream 
 */
@Table(name = "ElseWhereStream", id="_id")
public class DBElseWhereStream extends Model {
	
	/**
	 * result is nullable; deleting the referenced result row removes this stream entry.
	 */
	@Column(name = "result", onDelete=Column.ForeignKeyAction.CASCADE)
	public DBResults result;
	
	/**
	 * Saves an unsaved result first so its id can be stored in this row.
	 */
	public void Save(){
		if(result != null && result.getId() == null)
			result.Save();
		this.save();
	}

}
