/*
 * Holds three int constants for animator entries; the private constructor leaves the class usable
 * only through its static fields.
 */
package com.mi.ai.search;

public final class R$animator {
    public static final int lib_ai_search_answers_loading_end_anim = 2130837514;
    public static final int lib_ai_search_answers_loading_start_anim = 2130837515;
    public static final int lib_ai_search_home_enter_icon_animation = 2130837516;
    
    private R$animator() {
    }
}
