/*
 * Defines the tree of route strings under "main", along with the argument keys that each
 * destination reads. Each nested object builds its route from its parent's route through
 * childRoute.
 */
package com.zalrivo.cars.ui.navigation

object MainDestination : BaseDestination("main") {

    /**
     * Categories becomes "main/categories", and AllCategories becomes
     * "main/categories/all_categories".
     */
    object Categories : BaseDestination(MainDestination.childRoute("categories")) {

        object AllCategories : BaseDestination(Categories.childRoute("all_categories"))

        object CategoryGames : BaseDestination(Categories.childRoute("category_games")) {
            /**
             * These constants only name argument keys; the route strings do not contain them.
             */
            const val CATEGORY_ID = "CATEGORY_ID"
            const val SELECTED_GROUP = "SELECTED_GROUP"
        }
    }

    object Favorites : BaseDestination(MainDestination.childRoute("favorites"))

    object Feedback : BaseDestination(MainDestination.childRoute("feedback"))

    object Game : BaseDestination(MainDestination.childRoute("game")) {
        const val GAME_ID = "GAME_ID"
        const val GAME_NAME = "GAME_NAME"
        const val GAME_DETAILS_LINK = "GAME_DETAILS_LINK"

        object Downloads : BaseDestination(Game.childRoute("downloads")) {
            /**
             * Game.GAME_NAME, Downloads.GAME_NAME and Loaded.GAME_NAME all hold "GAME_NAME", so
             * they refer to the same bundle key.
             */
            const val GAME_NAME = "GAME_NAME"
            const val GAME_FILES = "GAME_FILES"
            const val GAME_INSTALLED_LINK = "GAME_INSTALLED_LINK"
            const val SUPPORTED_VERSIONS = "SUPPORTED_VERSIONS"

            object Instruction : BaseDestination(Downloads.childRoute("instruction")) {
                /**
                 * Resolves to "main/game/downloads/instruction/addons".
                 */
                object Addons : BaseDestination(Instruction.childRoute("addons"))

                object Maps : BaseDestination(Instruction.childRoute("maps"))
            }

            /**
             * Resolves to "main/game/downloads/loaded".
             */
            object Loaded : BaseDestination(Downloads.childRoute("loaded")) {
                const val GAME_FILE_PATH = "GAME_FILE_PATH"
                const val GAME_NAME = "GAME_NAME"
            }
        }
    }
}
