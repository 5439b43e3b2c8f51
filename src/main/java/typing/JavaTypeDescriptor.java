/*
 * Abstract type description that renders a canonical string and counts as a reference type exactly
 * when getReferencedType is non-null.
 */
package typing;

public abstract class JavaTypeDescriptor {
   public JavaTypeDescriptor() {}

   public abstract String toCanonical();

   public boolean isReferenceType() {
      return this.getReferencedType() != null;
   }

   public abstract JavaTypeDescriptor getReferencedType();

   public JavaTypeDescriptor(int i) {}
}
