/*
 * Tracks the pre-add state of MaML widgets in a map keyed by productId, mirrored as JSON in
 * preferences under "maml_pre_add_data" and reloaded from there when the object initializes.
 * preAddInBackground runs two steps on a pool thread. First, preAddNeedDownloadRaldanex records a
 * status-0 entry, copies a bundled asset zip into the resource path for version -1 and sets
 * resPath. Then notifyPreAddUpdate reads that stored entry back and passes it to
 * MaMlUpdateManager. setPreAddStatus changes an entry's status and saves it, and status 4 also
 * removes the product's download task from ValvaLorManager's tables.
 */
package com.mi.globalminusscreen.picker.preadd

import android.text.TextUtils

import com.bumptech.glide.PrefHelpers
import util.AppLog
import app.util4.TaskExecutor
import app.support.parseSpanPair
import app.download.DownloadTask
import app.download.ValvaLorManager

import com.google.gson.reflect.TypeToken
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.maml.MamlWidgetCompat
import com.mi.globalminusscreen.maml.update.MaMlUpdateManager
import com.mi.globalminusscreen.maml.update.request.MaMlUpdateResultInfo
import com.mi.globalminusscreen.picker.preadd.bean.PreAddDataBean
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import com.xiaomi.downloader.ValvaLor
import com.xiaomi.downloader.database.SuperTask

import java.io.File
import java.io.InputStream
import java.util.HashMap
import java.util.Timer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

import miuix.core.util.i
import miuix.core.util.l_2

/**
 * @Description  抢跑的工具类，包括抢跑状态记录、状态通知以及相关变化
 */
object PreAddUtils {

  private const val TAG = "PickerPreAddUtils"
  var timer: Timer? = null;

  
  /**
   * @Description  起跑数据，map，Key => productId，value => [PreAddDataBean]，存一个 productId 对应的最新的启动数据
   */
  var preAddDataMap: ConcurrentHashMap<String, PreAddDataBean>? = ConcurrentHashMap()

  /**
   * 抢跑状态，默认false
   */
  val preAddRunning = AtomicBoolean(false)

  /**
   * Runs on first access of the object and replaces the empty initial map with the saved contents;
   * readFromLocalCache never returns null, so the map is non-null afterwards.
   */
  init {
    preAddDataMap = readFromLocalCache()
  }



  /**
   * @Description  设置抢跑状态
   * @param preAddStatus 状态值
   * @param productId 跟踪监测的 maml 的 productId
   * 1. 更新起跑 map
   * 2. 更新 SP
   * 3. 如果状态为 4，则把 MaML 的下载任务给删除掉
   */
  fun setPreAddStatus(preAddStatus: Int, productId: String) {
    MethodRecorder.i(5068)
    // Only a productId that already has an entry gets its status changed and saved; an unknown id
    // skips that, but the status-4 deletion below still runs.
    val preAddDataBean = preAddDataMap?.get(productId)
    preAddDataBean?.let {
      preAddDataBean.status = preAddStatus
      preAddDataMap?.put(productId, preAddDataBean)
      MethodRecorder.i(5062)
      // The whole map is serialized on every save, so preferences always hold a snapshot of all
      // entries, not just the changed one.
      PrefHelpers.putString("maml_pre_add_data", GsonUtil.toJson(preAddDataMap))
      MethodRecorder.o(5062)
    }

    // Deletion is attempted only when ValvaLorManager reports a status other than "status_none"
    // for this product.
    if (preAddStatus == 4 && ValvaLorManager.getStatus(productId) != "status_none") {
      val valvaLorManager = ValvaLorManager
      // 删除对应的 MaML 下载任务，先查找已提交的任务，再查找正在运行的任务
      MethodRecorder.i(7870)
      if (!TextUtils.isEmpty(productId)) {
        if (AppLog.isDebugEnabled()) {
          AppLog.debug("ValvaLorManager", "delete mSubmitTasks, product id = $productId")
        }
        // The submitted table is checked first, and the running table is consulted only when the
        // product is absent from it, so at most one table is touched per call.
        val submitTasks = valvaLorManager.mSubmitTasks
        if (submitTasks.containsKey(productId)) {
          val downloadTask = submitTasks[productId] as DownloadTask?
          if (AppLog.isDebugEnabled()) {
            AppLog.debug("ValvaLorManager", "delete mSubmitTasks, mamlDownloadTask = $downloadTask")
          }
          // A taskId of -1 skips deletion; otherwise ValvaLor.allTask is scanned for the same id.
          if (downloadTask != null && downloadTask.taskId != -1L) {
            val allTask: List<SuperTask>? = ValvaLor.allTask
            if (allTask != null) {
              for (task in allTask) {
                if (task.taskId == downloadTask.taskId) {
                  try {
                    // The table entry is removed only if deleteDownload returns normally; an
                    // exception is swallowed and leaves the entry in place.
                    ValvaLor.deleteDownload(task.taskId)
                    submitTasks.remove(productId)
                    if (AppLog.isDebugEnabled()) {
                      AppLog.debug("ValvaLorManager", "delete mSubmitTasks, task id = ${task.taskId}")
                    }
                  } catch (e: Exception) {
                  }
                }
              }
            }
          }
        } else {
          val runningTasks = valvaLorManager.mRunningTasks
          if (runningTasks.containsKey(productId)) {
            val downloadTask = runningTasks[productId] as DownloadTask?
            if (AppLog.isDebugEnabled()) {
              AppLog.debug("ValvaLorManager", "delete mRunningTasks, mamlDownloadTask = $downloadTask")
            }
            if (downloadTask != null && downloadTask.taskId != -1L) {
              val allTask: List<SuperTask>? = ValvaLor.allTask
              if (allTask != null) {
                for (task in allTask) {
                  if (task.taskId == downloadTask.taskId) {
                    try {
                      ValvaLor.deleteDownload(task.taskId)
                      runningTasks.remove(productId)
                      if (AppLog.isDebugEnabled()) {
                        AppLog.debug("ValvaLorManager", "delete mRunningTasks, task id = ${task.taskId}")
                      }
                    } catch (e: Exception) {
                    }
                  }
                }
              }
            }
          }
        }
      }
      MethodRecorder.o(7870)
    }

    MethodRecorder.o(5068)
  }

  /**
   * @Description  往原来的 MaML 下载数据源通知有抢跑任务
   * @param preAddDataBean 抢跑数据
   * @param startTime 抢跑任务开始的时间
   */
  fun notifyPreAddUpdate(preAddDataBean: PreAddDataBean?, startTime: Int): Boolean {
    MethodRecorder.i(5069)
    val productId = preAddDataBean?.productId
    val itemInfo = preAddDataBean?.itemInfo

    // A null bean, productId or itemInfo returns false without notifying anyone.
    if (productId == null || itemInfo == null) {
      MethodRecorder.o(5069)
      return false
    }

    val mMaMlUpdateResultList = CopyOnWriteArrayList<MaMlUpdateResultInfo>()
    // The list holds exactly one result built from the stored item's type, title, download URL and
    // size, plus the caller's startTime.
    mMaMlUpdateResultList.add(MaMlUpdateResultInfo(productId,
      itemInfo.type,
      startTime,
      itemInfo.title,
      itemInfo.maMlDownloadUrl,
      itemInfo.mtzSizeInKb,
      2))
    // The method's result is whatever notifyMaMlUpdate returns for this single-entry list.
    val preAddSuccess: Boolean = com.mi.globalminusscreen.maml.update.MaMlUpdateManager.notifyMaMlUpdate(mMaMlUpdateResultList,
      productId, PickerPreAddUtils.downloadSource)
    MethodRecorder.o(5069)
    return preAddSuccess
  }

  /**
   * @Description 根据 itemInfo 去判断只需要拷贝 maml 的哪一个资源
   * 1. 通过 type 类型区分资源（2x1 对应资源1，2x2 对应资源2，4x2 对应资源3，4x4 对应资源4）
   * 2. 如果不属于以上四种类型，则不拷贝任何资源
   * 3. 往 preAddDataMap 里面添加数据并保存到 SP
   * 4. 拷贝 maml 的资源，然后更新 MaMlItemInfo 的 resPath
   */
  fun preAddNeedDownloadRaldanex(itemInfo: MaMlItemInfo) {
    MethodRecorder.
    i(5063)
    val type = itemInfo.type

    //根据 type 获取需要拷贝的资源
    MethodRecorder.i(5072)
    // The widget type picks the bundled zip, e.g. "4x2" gives "maml_download_4x2.zip"; any other
    // type gives "", which returns before any map entry or copy is made.
    var copyResAssetsPath = when (type) {
      "2x1" -> "maml_download_2x1.zip"
      "2x2" -> "maml_download_2x2.zip"
      "4x2" -> "maml_download_4x2.zip"
      "4x4" -> "maml_download_4x4.zip"
      else -> ""
    }
    MethodRecorder.o(5072)

    if (TextUtils.isEmpty(copyResAssetsPath)) {
      MethodRecorder.o(5063)
      return
    }
      //在抢跑之前往 preAddDataMap 里面添加数据，状态为 0
      MethodRecorder.i(5073)
      // A null or empty map is reloaded from preferences before adding, so entries saved earlier
      // are not overwritten by a nearly empty map.
      if (preAddDataMap == null || preAddDataMap?.isEmpty() == true) {
        preAddDataMap = readFromLocalCache()
      }
      // The stored bean gets a separate MaMlItemInfo filled by cloneFrom, with status 0 and the
      // current time in milliseconds, rather than the caller's object.
      val newMaMlItemInfo = MaMlItemInfo()
      newMaMlItemInfo.cloneFrom(itemInfo)
      preAddDataMap?.put(itemInfo.productId,
        PreAddDataBean(itemInfo.productId, newMaMlItemInfo, 0, System.currentTimeMillis()))
      MethodRecorder.i(5062)
      PrefHelpers.putString("maml_pre_add_data", GsonUtil.toJson(preAddDataMap))
      MethodRecorder.o(5062)
      MethodRecorder.o(5073)

    //拷贝具体的资源
    itemInfo.versionCode = -1
    // This map always holds a single asset-to-productId pair, so the loop below runs once.
    val mapResources = HashMap<String, String>()
    mapResources.put(copyResAssetsPath as String, itemInfo.productId)
    var inputStream: InputStream? = null
    try {
      val app = PAApplication.instance
      for ((key, value) in mapResources) {
        inputStream = PAApplication.instance.resources.assets.open(key)
        // The copy target is built from versionCode -1, set just above, and the zipFile lookup
        // below uses the same versionCode, so both refer to the same path.
        val file = File(MamlWidgetCompat.getVersionResZipPath(itemInfo.versionCode, app, value))
        i.a(inputStream, file)
        if (AppLog.isDebugEnabled()) {
          AppLog.debug(TAG, "copyToFile finish, productId = ${itemInfo.productId}")
        }
      }
    } catch (e: Exception) {
      AppLog.errorWithThrowable(TAG, "copy maml resource error", e)
    }finally {
      // The stream is closed even after a failed copy; copy errors are only logged, and resPath is
      // still computed below.
      l_2.a(inputStream)
    }

    // The span pair parsed from the type becomes a two-element array read as size[0] and size[1]
    // by findWidgetResPath.
    val size = parseSpanPair(itemInfo.type).let { intArrayOf(it.first, it.second) }

    val zipFile = MamlWidgetCompat.getVersionResZipPath(
      itemInfo.versionCode,
      PAApplication.instance,
      itemInfo.productId
    )

    itemInfo.resPath = MamlWidgetCompat.findWidgetResPath(
      size[0],
      size[1],
      itemInfo.productId,
      zipFile
    )

    if (AppLog.isDebugEnabled()){
      AppLog.debug(TAG, "finish preAddNeedDownloadMaml()")
    }
    MethodRecorder.o(5063)
  }

  /**
   * @Description  在线程池中执行抢跑
   * @param itemInfo 抢跑的 MaML 数据
   * @param appearTime 抢跑任务开始的时间
   * 使用线程池实现线程切换，耗时操作一定要放到线程里面执行
   */
  fun preAddInBackground(itemInfo: MaMlItemInfo, appearTime: Int) {
    MethodRecorder.i(5064)
    // Order matters: notify reads the entry that the copy step just stored. For an unsupported
    // type with no earlier entry, notify gets null and returns false. Its result is discarded.
    TaskExecutor.executeOnPool {
      preAddNeedDownloadRaldanex(itemInfo)
      notifyPreAddUpdate(preAddDataMap?.get(itemInfo.productId), appearTime)
    }
    MethodRecorder.o(5064)
  }

  /**
   * @return Map<productId, PreAddDataBean> 每一个 productId 对应的抢跑数据
   * 1. 从 SP 文件里面读取 json 字符串，然后转成 map
   * 2. 读取失败时返回空 map
   */
  fun readFromLocalCache(): ConcurrentHashMap<String, PreAddDataBean> {
    MethodRecorder.i(5060)
    try {
      MethodRecorder.i(5061)
      // A missing key yields "", and the parsed map may then be null, which results in an empty
      // map.
      val concurrentHashMapString = PrefHelpers.getString("maml_pre_add_data", "")
      MethodRecorder.o(5061)
      if (AppLog.isDebugEnabled()) {
        AppLog.debug(TAG, "readFromLocalCache, jsonString = ${concurrentHashMapString}")
      }
      val jsonStringToBean = GsonUtil.jsonToType(concurrentHashMapString, object : TypeToken<ConcurrentHashMap<String, PreAddDataBean>>() {}.type) as ConcurrentHashMap<String, PreAddDataBean>?

      //拷贝到新的 ConcurrentHashMap 中返回
      val returnCurrentHashMap = ConcurrentHashMap<String, PreAddDataBean>()
      jsonStringToBean?.let {
        for ((key, value) in it) {
          returnCurrentHashMap[key] = value
        }
      }
      if (AppLog.isDebugEnabled()) {
        AppLog.debug(TAG,"readFromLocalCache, returnCurrentHashMap = ${returnCurrentHashMap}")
      }
      MethodRecorder.o(5060)
      return returnCurrentHashMap

    }catch (e : Throwable){
      MethodRecorder.o(5060)
      return ConcurrentHashMap<String, PreAddDataBean>()
    }
  }




}
