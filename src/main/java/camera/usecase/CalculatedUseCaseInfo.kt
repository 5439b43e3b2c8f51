package camera.usecase

import androidx.camera.core.g2_2
import app.scale.StreamSharing

/**
 * Holds the calculated use cases and related information.
 */
data class CalculatedUseCaseInfo(
    val appUseCases: LinkedHashSet<g2_2>,
    val cameraUseCases: ArrayList<g2_2>,
    val cameraUseCasesToAttach: ArrayList<g2_2>,
    val cameraUseCasesToKeep: ArrayList<g2_2>,
    val cameraUseCasesToDetach: ArrayList<g2_2>,
    val streamSharing: StreamSharing?,
    val placeholderForExtensions: g2_2?,
    val useCaseConfigs: HashMap<g2_2, *>,
    val primaryStreamSpecResult: StackRestoreTask,
    val secondaryStreamSpecResult: StackRestoreTask?,
)
