/*
 * Computes and holds one keyframe's position and size for a view in a motion transition, along
 * with its easing, rotation and custom attributes. The keyframe constructor interpolates between a
 * start and an end MotionPath using a position keyframe, choosing one of four layouts: relative to
 * another view, along the start-to-end path with a perpendicular offset, relative to the parent's
 * size, or plain cartesian. Instances sort by time, and applyState copies settings from a
 * constraint. setupRelative turns x and y into a distance and an angle around another point, which
 * getCenter later converts back into a center point. getCenter and computePosition both use
 * attribute ids 1 to 4 to override x, y, width and height from sampled values.
 */
package motion;

import app.resources.CustomValue;
import app.resources.CustomValue$a;
import easing.EasingCurve;
import util.EnumOrdinals;

import java.util.LinkedHashMap;

public final class MotionPath implements Comparable<MotionPath> {
  /**
   * Left and top edge in the normal case; after setupRelative, x holds a distance and y an angle
   * in radians.
   */
  public float x;
  public float y;

  public float width;
  public float height;

  /**
   * Layout chosen by the keyframe constructor: 0 for cartesian, 1 for path-relative, 2 for
   * parent-relative, or the key's positionType in the view-relative branch.
   */
  public int mode;
  public int visibility = 0;
  public float pathRotate = Float.NaN;

  public int positionType = -1;

  /**
   * -1 means no reference view; the constructor takes the view-relative branch only when
   * start.groupId is not -1.
   */
  public int groupId = -1;

  public float rotation = Float.NaN;

  /**
   * Null until setupRelative stores a controller; while it is set, getCenter treats x and y as
   * polar values around the controller's center.
   */
  public PathController curve = null;

  public EasingCurve easing;

  public LinkedHashMap<String, CustomValue> customAttributes = new LinkedHashMap<>();

  public float progress;
  /**
   * Set equal to progress by the keyframe constructor and used as the sort key in compareTo.
   */
  public float time;

  public double[] values = new double[18];
  public double[] slopes = new double[18];

  public static String[] ATTRIBUTE_NAMES = new String[]{
      "position", "x", "y", "width", "height", "pathRotate"
  };

  /**
   * Builds an intermediate keyframe position between {@code start} and {@code end}.
   */
  public MotionPath(int parentWidth, int parentHeight, PositionKeyframe key, MotionPath start,
                    MotionPath end) {
    // framePosition is a percentage, so 50 becomes 0.5. Width and height use percentWidth and
    // percentHeight when set, otherwise that same 0.5, and the int casts truncate them to whole
    // units.
    if (start.groupId != -1) {
      // position relative to another view
      float position = key.framePosition / 100.0f;
      progress = position;
      visibility = key.drawPath;
      this.mode = key.positionType;
      float scaleWidth = Float.isNaN(key.percentWidth) ? position : key.percentWidth;
      float scaleHeight = Float.isNaN(key.percentHeight) ? position : key.percentHeight;
      float endWidth = end.width;
      float startWidth = start.width;
      float endHeight = end.height;
      float startHeight = start.height;
      time = progress;
      this.width = (int) ((endWidth - startWidth) * scaleWidth + startWidth);
      this.height = (int) ((endHeight - startHeight) * scaleHeight + startHeight);
      // For positionType 2, a set percentY is stored as y unchanged; for any other type, a missing
      // percentX or percentY falls back to the frame position.
      if (key.positionType == 2) {
        if (Float.isNaN(key.percentX)) {
          this.x = android.support.v4.media.a_2.a(end.x, start.x, position, start.x);
        } else {
          this.x = key.percentX * Math.min(scaleHeight, scaleWidth);
        }
        if (Float.isNaN(key.percentY)) {
          this.y = android.support.v4.media.a_2.a(end.y, start.y, position, start.y);
        } else {
          this.y = key.percentY;
        }
      } else {
        float percentX = Float.isNaN(key.percentX) ? position : key.percentX;
        this.x = android.support.v4.media.a_2.a(end.x, start.x, percentX, start.x);
        float percentY = Float.isNaN(key.percentY) ? position : key.percentY;
        this.y = android.support.v4.media.a_2.a(end.y, start.y, percentY, start.y);
      }
      groupId = start.groupId;
      easing = EasingCurve.parse(key.transitionEasing);
      positionType = key.pathMotionArc;
      return;
    }
    // Position type 1 goes to the path-relative code at the end, 2 to the parent-relative block,
    // and any other value to the cartesian block.
    int keyType = key.positionType;
    if (keyType != 1) {
      if (keyType != 2) {
        // cartesian position
        float position = key.framePosition / 100.0f;
        progress = position;
        visibility = key.drawPath;
        float scaleWidth = Float.isNaN(key.percentWidth) ? position : key.percentWidth;
        float scaleHeight = Float.isNaN(key.percentHeight) ? position : key.percentHeight;
        float endWidth = end.width;
        float startWidth = start.width;
        float endHeight = end.height;
        float startHeight = start.height;
        time = progress;
        float startX = start.x;
        float startY = start.y;
        // The path vector runs between the centers of start and end. With both views 100 by 100 at
        // x 0 and x 200 and y 0, it is (200, 0); at frame 50 with no percentages the width change
        // is 0, so x = 0.5 * 200 + 0 = 100 and y = 0.
        float endCenterX = endWidth / 2.0f + end.x;
        float endCenterY = endHeight / 2.0f + end.y;
        float pathVectorX = endCenterX - (startWidth / 2.0f + startX);
        float pathVectorY = endCenterY - (startHeight / 2.0f + startY);
        float widthChange = (endWidth - startWidth) * scaleWidth;
        float halfWidthChange = widthChange / 2.0f;
        this.x = (int) (pathVectorX * position + startX - halfWidthChange);
        float heightChange = (endHeight - startHeight) * scaleHeight;
        float halfHeightChange = heightChange / 2.0f;
        this.y = (int) (pathVectorY * position + startY - halfHeightChange);
        this.width = (int) (startWidth + widthChange);
        this.height = (int) (startHeight + heightChange);
        float percentX = Float.isNaN(key.percentX) ? position : key.percentX;
        float altPercentX = Float.isNaN(key.altPercentX) ? 0.0f : key.altPercentX;
        float percentY = !Float.isNaN(key.percentY) ? key.percentY : position;
        float altPercentY = Float.isNaN(key.altPercentY) ? 0.0f : key.altPercentY;
        this.mode = 0;
        // percentX and percentY move along each axis of the path vector and default to the frame
        // position. altPercentX and altPercentY add a cross term from the other axis and default
        // to 0. Subtracting half the size change keeps the center on the path as the size grows.
        this.x = (int) (altPercentY * pathVectorY + (percentX * pathVectorX + start.x) - halfWidthChange);
        this.y = (int) (pathVectorY * percentY + (pathVectorX * altPercentX + start.y) - halfHeightChange);
        easing = EasingCurve.parse(key.transitionEasing);
        positionType = key.pathMotionArc;
        return;
      }
      // position relative to the parent's size
      float position = key.framePosition / 100.0f;
      progress = position;
      visibility = key.drawPath;
      float scaleWidth = Float.isNaN(key.percentWidth) ? position : key.percentWidth;
      float scaleHeight = Float.isNaN(key.percentHeight) ? position : key.percentHeight;
      float endWidth = end.width;
      float startWidth = start.width;
      float endHeight = end.height;
      float startHeight = start.height;
      time = progress;
      float startX = start.x;
      float startY = start.y;
      float endCenterX = endWidth / 2.0f + end.x;
      float endCenterY = endHeight / 2.0f + end.y;
      float widthChange = (endWidth - startWidth) * scaleWidth;
      this.x = (int) ((endCenterX - (startWidth / 2.0f + startX)) * position + startX - widthChange / 2.0f);
      float heightChange = (endHeight - startHeight) * scaleHeight;
      this.y = (int) ((endCenterY - (startHeight / 2.0f + startY)) * position + startY - heightChange / 2.0f);
      this.width = (int) (startWidth + widthChange);
      this.height = (int) (startHeight + heightChange);
      this.mode = 2;
      // A set percentX places the view by a fraction of the space the parent leaves free: a parent
      // width of 1000, a view width of 100 and percentX 0.5 give x = 450. Without it, the x from
      // the center interpolation stays.
      if (!Float.isNaN(key.percentX)) {
        int availableWidth = (int) (parentWidth - this.width);
        this.x = (int) (key.percentX * availableWidth);
      }
      if (!Float.isNaN(key.percentY)) {
        int availableHeight = (int) (parentHeight - this.height);
        this.y = (int) (key.percentY * availableHeight);
      }
      this.groupId = groupId;
      easing = EasingCurve.parse(key.transitionEasing);
      positionType = key.pathMotionArc;
      return;
    }
    // position along the path from start to end, offset perpendicular to it
    float position = key.framePosition / 100.0f;
    progress = position;
    visibility = key.drawPath;
    float scaleWidth = Float.isNaN(key.percentWidth) ? position : key.percentWidth;
    float scaleHeight = Float.isNaN(key.percentHeight) ? position : key.percentHeight;
    float widthDelta = end.width - start.width;
    float heightDelta = end.height - start.height;
    time = progress;
    // percentX replaces the progress only for the distance along the path; the size scales
    // computed above still use the frame position.
    if (!Float.isNaN(key.percentX)) {
      position = key.percentX;
    }
    float startX = start.x;
    float startWidth = start.width;
    float startY = start.y;
    float startHeight = start.height;
    float endX = end.x;
    float endCenterX = end.width / 2.0f + endX;
    float endY = end.y;
    float endCenterY = end.height / 2.0f + endY;
    float pathVectorX = endCenterX - (startWidth / 2.0f + startX);
    float pathVectorY = endCenterY - (startHeight / 2.0f + startY);
    float alongX = pathVectorX * position;
    float widthChange = widthDelta * scaleWidth;
    float halfWidthChange = widthChange / 2.0f;
    this.x = (int) (startX + alongX - halfWidthChange);
    float alongY = position * pathVectorY;
    float heightChange = heightDelta * scaleHeight;
    float halfHeightChange = heightChange / 2.0f;
    this.y = (int) (startY + alongY - halfHeightChange);
    this.width = (int) (startWidth + widthChange);
    this.height = (int) (startHeight + heightChange);
    float perpendicular;
    if (Float.isNaN(key.percentY)) {
      perpendicular = 0.0f;
    } else {
      perpendicular = key.percentY;
    }
    // The offset is the path vector turned a quarter turn and scaled by percentY. For a path
    // vector (200, 0) and percentY 0.1 it is (0, 20), moving the view 20 down while it stays
    // halfway along.
    float offsetX = -pathVectorY * perpendicular;
    float offsetY = pathVectorX * perpendicular;
    this.mode = 1;
    // The base coordinates are truncated to whole units, but the perpendicular offset is added
    // without truncation.
    float baseX = (int) (start.x + alongX - halfWidthChange);
    float baseY = (int) (start.y + alongY - halfHeightChange);
    this.x = baseX + offsetX;
    this.y = baseY + offsetY;
    this.groupId = groupId;
    easing = EasingCurve.parse(key.transitionEasing);
    positionType = key.pathMotionArc;
  }

  public MotionPath() {
  }

  /**
   * NaN matches only NaN: two NaNs give false and exactly one NaN gives true. Two numbers differ
   * when they are more than 1e-6 apart.
   */
  public static boolean isDifferent(float a, float b) {
    if (Float.isNaN(a) || Float.isNaN(b)) {
      return Float.isNaN(a) != Float.isNaN(b);
    }
    return Math.abs(a - b) > 1e-6f;
  }

  /**
   * Sets easing, positionType, groupId, pathRotate and visibility from the constraint's d object
   * and rotation from its e object, then copies custom attributes.
   */
  public final void applyState(androidx.constraintlayout.widget.a_2.a_3 constraint) {
    this.easing = EasingCurve.parse(constraint.d.d);
    androidx.constraintlayout.widget.a_2.c_2 motion = constraint.d;
    this.positionType = motion.e;
    this.groupId = motion.b;
    this.pathRotate = motion.h;
    this.visibility = motion.f;
    float alpha = constraint.c.e;
    this.rotation = constraint.e.C;
    // Null entries are skipped. Attributes whose type ordinal maps to 1, 2 or 3 in the
    // CustomValue$a lookup table are left out; every other attribute is stored by name, replacing
    // any earlier value for that name.
    for (String s : constraint.g.keySet()) {
      CustomValue ca = constraint.g.get(s);
      if (ca == null) {
        continue;
      }
      switch (CustomValue$a.a[EnumOrdinals.ordinal(ca.type)]) {
        case 1:
        case 2:
        case 3:
          break;
        default:
          customAttributes.put(s, ca);
          break;
      }
    }
  }

  /**
   * Takes x, y, width and height from values according to the ids in mAttributeId, leaving any
   * absent one at 0; values must be at least as long as mAttributeId. The result works out to x +
   * width * pathCurveX and y + height * pathCurveY, so x 100, width 50 and pathCurveX 0.5 give
   * 125.
   */
  public static void computePosition(float pathCurveX, float pathCurveY, float[] result,
                              int[] mAttributeId, double[] values, double[] motionValues) {
    float x = 0.0f;
    float y = 0.0f;
    float width = 0.0f;
    float height = 0.0f;
    for (int i = 0; i < mAttributeId.length; i++) {
      float value = (float) values[i];
      double dValue = motionValues[i];
      // attribute ids: 1 = x, 2 = y, 3 = width, 4 = height
      switch (mAttributeId[i]) {
        case 1:
          x = value;
          break;
        case 2:
          y = value;
          break;
        case 3:
          width = value;
          break;
        case 4:
          height = value;
          break;
      }
    }
    float cx = x - 0 * width / 2;
    float cy = y - 0 * height / 2;
    float d_width = 1 * width;
    float d_height = 1 * height;
    float pathCurveRotate = 0.0f;
    result[0] = cx * (1 - pathCurveX) + (cx + d_width) * pathCurveX + pathCurveRotate;
    result[1] = cy * (1 - pathCurveY) + (cy + d_height) * pathCurveY + 0;
  }

  /**
   * Starts from the stored bounds, overrides them from data according to the ids in toUse, and
   * writes the center into point[offset] and point[offset + 1]. data must have at least
   * toUse.length entries.
   */
  public final void getCenter(double p, int[] toUse, double[] data, float[] point, int offset) {
    float position_x = x;
    float position_y = y;
    float position_width = width;
    float position_height = height;
    for (int i = 0; i < toUse.length; i++) {
      float value = (float) data[i];
      // attribute ids: 1 = x, 2 = y, 3 = width, 4 = height
      switch (toUse[i]) {
        case 1:
          position_x = value;
          break;
        case 2:
          position_y = value;
          break;
        case 3:
          position_width = value;
          break;
        case 4:
          position_height = value;
          break;
      }
    }
    if (curve != null) {
      // x and y hold a distance and an angle around the controller's center
      float[] temp = new float[2];
      float[] slope = new float[2];
      curve.getCenter(p, temp, slope);
      float ocx = temp[0];
      float ocy = temp[1];
      double dx = position_x;
      double dy = position_y;
      position_x = (float) (ocx + Math.sin(dy) * dx - position_width / 2.0f);
      position_y = (float) (ocy - Math.cos(dy) * dx - position_height / 2.0f);
    }
    point[offset] = position_width / 2.0f + position_x + 0.0f;
    point[offset + 1] = position_height / 2.0f + position_y + 0.0f;
  }

  @Override
  public final int compareTo(MotionPath o) {
    // Sorts ascending by time; Float.compare places NaN after all other values and -0.0 before
    // 0.0.
    return Float.compare(time, o.time);
  }

  public final void setBounds(float x, float y, float w, float h) {
    this.x = x;
    this.y = y;
    width = w;
    height = h;
  }

  /**
   * Stores the position as a distance and an angle around the center of {@code startTimePoint}.
   */
  public final void setupRelative(PathController mc, MotionPath startTimePoint) {
    // This is the offset from the center of startTimePoint to this path's center, computed before
    // x and y are overwritten below.
    double dx = (((x + width / 2) - startTimePoint.x) - startTimePoint.width / 2);
    double dy = (((y + height / 2) - startTimePoint.y) - startTimePoint.height / 2);
    curve = mc;
    // The distance goes into x and the angle into y. atan2 is shifted by pi/2 so that angle 0
    // points up, matching getCenter: a center 30 to the right gives x = 30 and y = pi/2.
    x = (float) Math.hypot(dy, dx);
    if (Float.isNaN(rotation)) {
      y = (float) (Math.atan2(dy, dx) + Math.PI / 2.0);
    } else {
      y = (float) Math.toRadians(rotation);
    }
  }
}
