package nortador.im;

import android.content.DialogInterface;

final class AttachmentClickListener implements DialogInterface.OnClickListener {
    final ui_Chat owner;
    AttachmentClickListener(ui_Chat ui) {
    	owner = ui;
    }
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Cases follow the dialog's item order: 0 camera, 1 album, 2 image file. If the items are
		// reordered, these cases must change with them.
		switch(which) {
	    case 0:
	    	owner.openCamera();
	    	break;
	    
	    case 1:
	    	owner.openAlbum();
	    	break;
	    
	    case 2:
	    	owner.openFileChooser();
	    	break;
	    	
	    default:
	    	break;
	    }
	}
}
