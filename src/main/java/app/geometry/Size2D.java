/*
 * Immutable width-and-height pair of floats with value equality: equals compares both fields with
 * ==, hashCode XORs their raw bit patterns, and toString joins them with x, so new Size2D(2f, 3f)
 * prints 2.0x3.0.
 */
package app.geometry;

public final class Size2D {
   public final float height;
   public final float width;

   public Size2D(float width, float height) {
      this.width = width;
      this.height = height;
   }

   public boolean equals(Object other) {
      if (other == null) {
         return false;
      } else if (this == other) {
         return true;
      } else {
         if (!(other instanceof Size2D)) {
            return false;
         } else {
            Size2D size = (Size2D) other;
            return this.width == size.width && this.height == size.height;
         }
      }
   }

   public int hashCode() {
      return Float.floatToIntBits(this.width) ^ Float.floatToIntBits(this.height);
   }

   public String toString() {
      return this.width + "x" + this.height;
   }
}
