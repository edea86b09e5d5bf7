package com.zalrivo.cars.ui.components
