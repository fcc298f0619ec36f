// Stand-in for the EpMedia library's VideoHandle.EpDraw.
package VideoHandle;

/**
 * A picture drawn over the video, scaled to width x height with its top left corner at x, y.
 */
public class EpDraw {
    final String picPath;
    final int x;
    final int y;
    final float width;
    final float height;
    final boolean animation;
    int rotate;

    public EpDraw(String picPath, int x, int y, float width, float height, boolean animation) {
        this.picPath = picPath;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.animation = animation;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }
}
