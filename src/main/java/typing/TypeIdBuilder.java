/*
 * Mutable holder for writing a Jackson type id. The constructor records only the value and its
 * starting JsonToken, leaving id, type, inclusion and the prefix flag for callers to set.
 */
package typing;

import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.type.WritableTypeId;

public final class TypeIdBuilder {
   public Object extra;
   public Class idType;
   public String id;
   public Object value;
   public final JsonToken valueShape;
   public WritableTypeId.Inclusion include;
   public boolean wasPrefixWritten;

   public TypeIdBuilder(JsonToken start, Object val) {
      this.value = val;
      this.extra = null;
      this.valueShape = start;
   }
}
