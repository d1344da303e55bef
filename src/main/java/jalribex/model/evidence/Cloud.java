package jalribex.model.evidence;

import java.awt.geom.Path2D;

/**
 * The outline of an UnspecifiedNode: a row of rounded bumps around a rectangle. The bumps stop
 * BUMP_DEPTH short of the rectangle given to setBounds, so the cloud and its border stay within
 * the node.
 */
public class Cloud extends Path2D.Float {
  // Length of one bump along a side, and how far a bump stands out
  private static final int BUMP_LENGTH = 16;
  private static final int BUMP_DEPTH = 3;

  private int x, y, width, height;

  /** Sets the rectangle that the next setBorder builds the outline around. */
  public void setBounds(int x, int y, int width, int height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  /** Builds the outline clockwise, from the top left corner of the inner rectangle. */
  public void setBorder() {
    int left = x + 2 * BUMP_DEPTH;
    int top = y + 2 * BUMP_DEPTH;
    int right = x + width - 2 * BUMP_DEPTH;
    int bottom = y + height - 2 * BUMP_DEPTH;
    moveTo(left, top);
    addBumps(left, top, right, top, 0, -1);
    addBumps(right, top, right, bottom, 1, 0);
    addBumps(right, bottom, left, bottom, 0, 1);
    addBumps(left, bottom, left, top, -1, 0);
  }

  /** Closes the outline so that it can be filled. */
  public void fillShape() {
    closePath();
  }

  /**
   * Bumps from (x1,y1) to (x2,y2), standing out in the direction (dx,dy). The control points lie
   * 4/3 of the depth out, so a bump's peak is BUMP_DEPTH out.
   */
  private void addBumps(float x1, float y1, float x2, float y2, int dx, int dy) {
    int count = Math.max(1, Math.round(Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1)) / BUMP_LENGTH));
    float stepX = (x2 - x1) / count;
    float stepY = (y2 - y1) / count;
    float out = BUMP_DEPTH * 4f / 3f;
    for (int i = 0; i < count; i++) {
      float startX = x1 + i * stepX;
      float startY = y1 + i * stepY;
      curveTo(startX + dx * out, startY + dy * out,
              startX + stepX + dx * out, startY + stepY + dy * out,
              startX + stepX, startY + stepY);
    }
  }
}
