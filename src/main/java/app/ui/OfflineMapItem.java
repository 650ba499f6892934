/*
 * One row of the offline map list: either a city with its task, size and download progress, or a
 * group heading.
 */
package app.ui;

public final class OfflineMapItem {
	/**
	 * state drives the adapter: -1 heading, 0 not downloaded, 1 downloaded, 2 update available, 3
	 * downloading, 4 downloading update, 5 paused.
	 */
	public int state= 0;
    public String title;
    public int taskId;
    public int category;
    public int sizeBytes;
    public int progress= 0;
    public int updateSize= 0;
    public int previousState= 0;
	
    public OfflineMapItem(int tid, String ti, int cat, int size, boolean installed){
        taskId= tid;
        title= ti;
        category= cat;
        sizeBytes= size;
        if(installed)
        	state= 1;
        else state= 0;
    }

	public OfflineMapItem(String str){
		title= str;
		state= -1;
	}
}
