/*
 * Row data for ItemAdapter lists; clickable also decides whether taps on the row are acted on.
 */
package nortador.idcheck;

public final class ResultRow {

	public String title;
	public String value;
	public String label;
	public int rowType;
	public Boolean clickable;
	
}
