package nortador.im;

import android.content.DialogInterface;

final class AttachmentClickListener implements DialogInterface.OnClickListener {
    final ui_Chat owner;
    AttachmentClickListener(ui_Chat ui) {
    	owner = ui;
    }
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Cases follow the dialog's item order: 0 image, 1 location, 2 file. If the items are
		// reordered, these cases must change with them.
		switch(which) {
	    case 0:
	    	owner.chooseImage();
	    	break;
	    
	    case 1:
	    	owner.chooseLocation();
	    	break;
	    
	    case 2:
	    	owner.chooseFile();
	    	break;
	    	
	    default:
	    	break;
	    }
	}
}
