/*
 * Holds the list of categories in the all-categories answer.
 */
package com.zalrivo.cars.data.responses

data class AllCategoriesResponse(
    val categories: List<CategoryResponse> = emptyList()
)
