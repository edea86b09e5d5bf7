package com.zalrivo.cars.ui.navigation

object MainDestination : BaseDestination("main") {

    /**
     * Each nested route extends its parent's route, so Categories becomes "main/categories".
     */
    object Categories : BaseDestination(MainDestination.updateAndGetPath("categories")) {

        object AllCategories : BaseDestination(Categories.updateAndGetPath("all_categories"))

        object CategoryGames : BaseDestination(Categories.updateAndGetPath("category_games")) {
            const val CATEGORY_ID = "CATEGORY_ID"
            const val SELECTED_GROUP = "SELECTED_GROUP"
        }
    }

    object Favorites : BaseDestination(MainDestination.updateAndGetPath("favorites"))

    object Feedback : BaseDestination(MainDestination.updateAndGetPath("feedback"))

    /**
     * Child routes build on this, e.g. Downloads is "main/game/downloads" and Loaded is
     * "main/game/downloads/loaded".
     */
    object Game : BaseDestination(MainDestination.updateAndGetPath("game")) {
        const val GAME_ID = "GAME_ID"
        const val GAME_NAME = "GAME_NAME"
        const val GAME_DETAILS_LINK = "GAME_DETAILS_LINK"

        object Downloads : BaseDestination(Game.updateAndGetPath("downloads")) {
            /**
             * The same "GAME_NAME" string as Game.GAME_NAME, so both resolve to one argument key.
             */
            const val GAME_NAME = "GAME_NAME"
            const val GAME_FILES = "GAME_FILES"
            const val GAME_INSTALLED_LINK = "GAME_INSTALLED_LINK"
            const val SUPPORTED_VERSIONS = "SUPPORTED_VERSIONS"

            object Instruction : BaseDestination(Downloads.updateAndGetPath("instruction")) {
                object Addons : BaseDestination(Instruction.updateAndGetPath("addons"))

                object Maps : BaseDestination(Instruction.updateAndGetPath("maps"))
            }

            object Loaded : BaseDestination(Downloads.updateAndGetPath("loaded")) {
                /**
                 * Argument keys read by GameLoadedEntry from the back stack entry's arguments.
                 */
                const val GAME_FILE_PATH = "GAME_FILE_PATH"
                const val GAME_NAME = "GAME_NAME"
            }
        }
    }
}
