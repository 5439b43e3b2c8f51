package camera.usecase

import androidx.camera.core.UseCase
import androidx.camera.core.internal.StreamSpecQueryResult
import androidx.camera.core.streamsharing.StreamSharing

/**
 * Holds the calculated use cases and related information.
 */
data class CalculatedUseCaseInfo(
    val appUseCases: LinkedHashSet<UseCase>,
    val cameraUseCases: ArrayList<UseCase>,
    val cameraUseCasesToAttach: ArrayList<UseCase>,
    val cameraUseCasesToKeep: ArrayList<UseCase>,
    val cameraUseCasesToDetach: ArrayList<UseCase>,
    val streamSharing: StreamSharing?,
    val placeholderForExtensions: UseCase?,
    val useCaseConfigs: HashMap<UseCase, *>,
    val primaryStreamSpecResult: StreamSpecQueryResult,
    val secondaryStreamSpecResult: StreamSpecQueryResult?,
)
