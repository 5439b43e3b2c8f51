/*
 * Four 21-value float presets share one layout. They match everywhere except indexes 5, 6, 13, 15
 * and 20, where each preset has its own values, such as 3.5, 2.8, 1.7 and 2.0 at index 6.
 */
package app.theme;

public abstract class SpringPresets {
  public static final float[] SPRING_STIFF = new float[]{
      0.8F, 180.0F, 1.0F, 1.0F, 1.0F, 0.05F, 3.5F, 0.5F, 0.5F, -0.5F, 1.0F, 1.0F, 1.0F, 0.3F, 0.5F, 0.6F, -0.5F, 1.0F, 1.0F, 1.0F, 0.2F};

  public static final float[] SPRING_MEDIUM = new float[]{
      0.8F, 180.0F, 1.0F, 1.0F, 1.0F, 0.05F, 2.8F, 0.5F, 0.5F, -0.5F, 1.0F, 1.0F, 1.0F, 0.4F, 0.5F, 0.8F, -0.5F, 1.0F, 1.0F, 1.0F, 0.25F};

  public static final float[] SPRING_SOFT = new float[]{
      0.8F, 180.0F, 1.0F, 1.0F, 1.0F, 0.05F, 1.7F, 0.5F, 0.5F, -0.5F, 1.0F, 1.0F, 1.0F, 0.4F, 0.5F, 0.6F, -0.5F, 1.0F, 1.0F, 1.0F, 0.25F};

  public static final float[] SPRING_BOUNCY = new float[]{
      0.8F, 180.0F, 1.0F, 1.0F, 1.0F, 0.06F, 2.0F, 0.5F, 0.5F, -0.5F, 1.0F, 1.0F, 1.0F, 0.5F, 0.5F, 0.8F, -0.5F, 1.0F, 1.0F, 1.0F, 0.25F};
}
