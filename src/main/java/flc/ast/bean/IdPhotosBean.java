/*
 * Plain public fields with no logic, read by IdPhotoAdapter to fill each size row.
 */
package flc.ast.bean;

/**
 * One ID-photo size as listed in assets/idPhoto0..2.json: its name, its size in pixels and in
 * millimetres (width x height).
 */
public class IdPhotosBean {
    public String name;
    public int widthPx;
    public int heightPx;
    public int widthMm;
    public int heightMm;
}
