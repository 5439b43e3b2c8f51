/*
 * Holds three int constants naming the search library's animation entries, in a final class that
 * can never be instantiated.
 */
package com.mi.ai.search;

public final class R$anim {
    public static final int lib_ai_search_answers_refresh_animation = 2130772052;
    public static final int lib_ai_search_vertical_enter_from_bottom = 2130772053;
    public static final int lib_ai_search_vertical_exit_to_bottom = 2130772054;
    
    private R$anim() {
    }
}
