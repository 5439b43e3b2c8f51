/*
 * Holds a single int constant naming one array entry.
 */
package com.mi.ai.search;

public final class R$array {
    public static final int selletec_ui_language_code_list = 2130903043;
    
    private R$array() {
    }
}
