/*
 * A header map that is a Claims and so shares the delegating Map behaviour.
 */
package jwt.token;

import java.util.Map;

public final class JwtHeader extends Claims {
 public JwtHeader(Map map) {
  super(map);
 }
}
