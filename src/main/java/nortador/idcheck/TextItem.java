/*
 * A MixedItemAdapter row with a label and an optional detail value, drawn as "-" when null.
 */
package nortador.idcheck;

import nortador.frame.base.Callback;

public class TextItem extends ListItem {

	String detail;
	
	/**
	 * Builds a separator: the "-" text makes MixedItemAdapter draw a divider, and the null
	 * callback makes taps do nothing.
	 */
	public TextItem(){
		this.text = "-";
		this.detail = null;
		this.visible = false;
        this.callback = null;
	}
	
	/**
	 * No callback, so IdCardItemClickListener ignores taps on this row.
	 */
	public TextItem(String text,String detail,Boolean visible){
		this.text = text;
		this.detail = detail;
		this.visible = visible;
        this.callback = null;
	}
	
	public TextItem(String text,String detail,Boolean visible,Callback callback){
		this.text = text;
		this.detail = detail;
		this.visible = visible;
        this.callback = callback;
	}
	
}
