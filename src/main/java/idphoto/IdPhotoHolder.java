/*
 * A single static field that is null until set; the tests assign it directly before they open the
 * editor.
 */
package idphoto;

import flc.ast.bean.IdPhotosBean;

/**
 * The ID-photo size chosen in SelSizeActivity, read by the editor whether the photo was shot or
 * picked from the album.
 */
public class IdPhotoHolder {
    public static IdPhotosBean selectedPhoto;
}
