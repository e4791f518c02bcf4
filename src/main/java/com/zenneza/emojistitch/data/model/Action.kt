/*
 * Two action constants; their declaration order fixes ordinals 0 and 1.
 */
package com.zenneza.emojistitch.data.model

enum class Action {
    EDIT_DRAFT,
    CREATE_FROM_MY_CREATION
}
