/*
 * Holds two int constants for array entries, each a compile-time constant that is copied into any
 * code reading it; unlike the other lists, names here are not in alphabetical order.
 */
package com.mi.selletec.ui;

public final class R$array {
        public static final int selletec_ui_language_code_list = 2130903043;
        public static final int country_locales_map = 2130903051;

        private R$array() {}
    }
