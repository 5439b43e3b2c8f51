/*
 * A claims map that forwards every Map operation to a wrapped map through DelegatingMap.
 */
package jwt.token;

import java.util.Map;

import jwt.api.ClaimsAccess;

public class Claims extends DelegatingMap implements ClaimsAccess {
    public Claims(Map map) {
        super(map);
    }
}
