/*
 * Plain holder for one list row: title, detail text and key.
 */
package nortador.extservice;

public final class NewsItem {
	public String	title;
	public String	detail;
	public String  key;
}
