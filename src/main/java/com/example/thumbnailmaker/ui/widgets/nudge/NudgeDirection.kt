/*
 * The four directions NudgeWidget reports, one per arrow button.
 */
package com.example.thumbnailmaker.ui.widgets.nudge

enum class NudgeDirection {
    RIGHT,
    BOTTOM,
    LEFT,
    TOP
}
