/*
 * Declares an empty class whose only member is the method-less HandleKeyBoardListener interface.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers

class AiDorreNexDialog {
    interface HandleKeyBoardListener
}
