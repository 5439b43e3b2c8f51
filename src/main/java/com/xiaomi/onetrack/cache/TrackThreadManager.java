/*
 * Runs tracking work on a one-thread executor whose queue, TrackTaskQueue, keeps a byte total of
 * queued EventTasks in mainQueueUsedMem, using each task's getTimestamp value as its size. Once
 * the main plus daemon totals pass 20 MB, new event tasks are instead handed as DaemonTask jobs to
 * a lazily built one-thread daemon executor, which writes them into EventCacheManager,
 * deduplicating from 25 MB and dropping from 50 MB, with drops counted per appId_page and reported
 * through ProfilerExecutor every 2000. When the daemon queue is empty and the main total is at
 * most 3 MB, a follow-up DaemonTask resets the dedup and drop counters and calls dispenseCache.
 * dispenseCache hands a CacheDispenser to AsyncExecutor only when events are cached, a listener is
 * registered and dispenseRunning is false, and it leaves that flag set until setDispenseRunning
 * clears it. Listeners are OneTrack2 and Configuration pairs, registered once per OneTrack2
 * instance.
 */
package com.xiaomi.onetrack.cache;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.api.OneTrack2;
import com.xiaomi.onetrack.monitor2.ProfilerExecutor;
import com.xiaomi.onetrack.util.AsyncExecutor;
import app.util4.Logger2;
import app.ads.Strings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * track线程池
 * track线程池只启动一个线程
 */
public class TrackThreadManager {
    private static final String LOG_TAG = "TrackThreadManager";

    /**
     * Volatile so the unlocked first check in getInstance sees a fully constructed manager once
     * another thread has published it.
     */
    private static volatile TrackThreadManager instance;
    /**
     * Swapped for a new executor by initExecutor whenever executeTask or executeTrackTask finds it
     * null, shut down or terminated.
     */
    private static ThreadPoolExecutor trackExecutor; // track事件线程池
    /**
     * Created on first use by getOrCreateDaemonExecutor under the class lock; volatile for the
     * same unlocked check as instance.
     */
    private static volatile ThreadPoolExecutor daemonExecutor; // 守护线程池

    /**
     * Tri-state: null means not yet decided, and maybeDispense then sets it from whether the cache
     * database file exists; a successful addEvent in a daemon task sets it to true, and while it
     * is false maybeDispense never dispenses.
     */
    private static volatile Boolean memoryCheckEnabled = null;//　内存检查开关，首次使用时按缓存数据库是否存在初始化

    //  === 队列容量和阈值配置 ===

    /** 队列总内存超过20MB后，任务移交守护线程处理 */
    public static final long LOW_MEM_BYTES = 20L * 1024 * 1024;

    /** 队列总量达到25MB时开启任务去重，避免相同事件重复入队 */
    public static final long DEDUP_THRESHOLD_BYTES = 25L * 1024 * 1024;

    /** 基于内存的丢弃策略临界值：达到50MB时直接丢弃任务 */
    public static final long DROP_MEM_THRESHOLD = 50L * 1024 * 1024;

    /** 主队列调度阈值：任务总量低于3MB时才允许调度缓存下发 */
    public static final long MAIN_QUEUE_MAX_BYTES = 3L * 1024 * 1024;

    private static final long CACHE_SMALL_BYTES = 2L * 1024 * 1024;
    private static final long CACHE_MEDIUM_BYTES = 5L * 1024 * 1024;
    private static final long CACHE_LARGE_BYTES = 10L * 1024 * 1024;

    /** 任务队列容量上限 */
    public static final int QUEUE_CAPACITY = 1_000_000;

    /** 守护线程存活时间：空闲1分钟后销毁线程，释放资源 */
    public static final long DAEMON_KEEP_ALIVE_SECONDS = 60;

    /** 全局丢弃总数达到该值时上报丢弃统计 */
    public static final int DROP_COUNT_THRESHOLD = 2000;

    /**
     * Divisors for turning byte counts into MB and KB in log messages; BYTES_PER_MB also serves as
     * the 1 MB leftover limit in the counter checks.
     */
    private static final double BYTES_PER_MB = 1024.0 * 1024.0;
    private static final double BYTES_PER_KB = 1024.0;

    // === 队列任务跟踪 ===
    /** 主队列内存占用（字节） */
    private static final AtomicLong mainQueueUsedMem = new AtomicLong(0L);

    /** 守护队列内存占用（字节），统计daemon队列中任务的内存消耗 */
    private static final AtomicLong daemonQueueUsedMem = new AtomicLong(0L);

    /** 事件键去重计数，供去重丢弃使用 */
    private static final KeyDeduplicator keyDeduplicator = new KeyDeduplicator();

    /** 记录每个事件的丢弃次数 */
    private static final AtomicReference<Map<String, AtomicLong>> dropCounters = new AtomicReference<>(new LinkedHashMap<>());

    /** 全局丢弃总数：达到DROP_COUNT_THRESHOLD后上报并清零 */
    private static final AtomicLong totalDropCount = new AtomicLong(0L);

    /** 下发标志，用于控制触发检测时只进行一次下发 */
    private static volatile boolean dispenseRunning = false;


    // 使用 CopyOnWriteArrayList，遍历时不会抛 ConcurrentModificationException，且线程安全
    private final CopyOnWriteArrayList<TrackListenerEntry> listeners = new CopyOnWriteArrayList<>();

    /**
     * Stores and returns the given value; passing null makes the next maybeDispense decide again
     * from the database file.
     */
    public static Boolean setMemoryCheckEnabled(Boolean enabled) {
        memoryCheckEnabled = enabled;
        return enabled;
    }

    /**
     * Hands back the live listener list itself, so changes made through it affect which listeners
     * dispenseCache sees.
     */
    public static CopyOnWriteArrayList getListeners(TrackThreadManager manager) {
        return manager.listeners;
    }

    /**
     * The only place dispenseRunning is set to false; until someone calls this with false after a
     * dispense starts, every later dispenseCache returns without doing anything.
     */
    public static boolean setDispenseRunning(boolean running) {
        dispenseRunning = running;
        return running;
    }


    /**
     * Pairs a registered OneTrack2 instance with the Configuration it was registered with; both
     * are fixed at construction.
     */
    public static class TrackListenerEntry {
        private OneTrack2 oneTrack;

        private Configuration configuration;

        /**
         * Static form of getConfiguration, reading the same field.
         */
        public static Configuration configurationOf(TrackListenerEntry entry) {
            return entry.configuration;
        }

        /**
         * Static form of getOneTrack, reading the same field.
         */
        public static OneTrack2 oneTrackOf(TrackListenerEntry entry) {
            return entry.oneTrack;
        }


        public OneTrack2 getOneTrack() {
            return oneTrack;
        }


        public Configuration getConfiguration() {
            return configuration;
        }

        public TrackListenerEntry(OneTrack2 oneTrack, Configuration configuration) {
            this.oneTrack = oneTrack;
            this.configuration = configuration;
        }
    }

    // 获取单例实例
    public static TrackThreadManager getInstance() {
        // Double-checked creation: only the first caller to find it null under the class lock
        // builds the manager, whose constructor also creates the track executor.
        if (instance == null) {
            synchronized (TrackThreadManager.class) {
                if (instance == null) {
                    instance = new TrackThreadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 注册OneTrack监听器，同一个oneTrack重复注册时跳过
     * @param oneTrack 要注册的oneTrack实例
     * @param configuration 该oneTrack的配置
     */
    public void registerOneTrackListener2(OneTrack2 oneTrack, Configuration configuration) {
        if (oneTrack == null) {
            Logger2.warn(LOG_TAG, "registerOneTrackListener: oneTrack is null, skip");
            return;
        }

        // 添加空校验，防止空指针导致注册失败
        if (configuration == null) {
            Logger2.warn(LOG_TAG, "registerOneTrackListener: config is null for oneTrack, skip");
            return;
        }

        // 避免重复注册：检查是否已存在该oneTrack的任何相关监听器
        for (TrackListenerEntry listenerEntry : listeners) {
            if (listenerEntry.getOneTrack() == oneTrack) {
                Logger2.debug(LOG_TAG, "registerOneTrackListener: oneTrack already registered, skip");
                return;
            }
        }

        // 组装监听器对象并加入列表，监听器数量不做限制
        TrackListenerEntry listener = new TrackListenerEntry(oneTrack, configuration);
        listeners.add(listener);
        // Reached only with non-null oneTrack and configuration, so getClass and getAppId here do
        // not hit a null reference.
        Logger2.debug(LOG_TAG, "registerOneTrackListener: success, oneTrack=" + oneTrack.getClass().getSimpleName() + ", appId=" + configuration.getAppId());
    }

    /**
     * 公共任务提交方法（做一些空校验、线程池状态判断等）
     * 线程池已关闭时重新初始化后再提交
     * @param task：任务
     */
    public void executeTask(Runnable task) {

        if (task == null) {

            Logger2.debug(LOG_TAG, "task is null");
            return;

        }

        // 线程池核心校验：如果线程池已关闭，重新初始化并提交任务
        if (trackExecutor == null || trackExecutor.isShutdown() || trackExecutor.isTerminated()) {

            Logger2.debug(LOG_TAG, "线程池已关闭，重新初始化后提交任务");

            // The new executor gets a fresh empty TrackTaskQueue; mainQueueUsedMem is static and
            // is not reset here, so it carries over whatever the old queue still counted.
            initExecutor();
        }

        // While the pool has no worker, ThreadPoolExecutor starts the thread with this task
        // directly and it never enters the queue, so it is never counted; afterwards execute
        // offers it to TrackTaskQueue, and a false result sends it to TrackRejectedHandler.
        trackExecutor.execute(task);
    }

    /**
     * 事件任务提交方法（做一些空校验、线程池状态判断等）
     * 线程池已关闭时重新初始化后再提交
     * @param task：事件任务
     */
    public void executeTrackTask(EventTask task) {

        if (task == null) {

            Logger2.debug(LOG_TAG, "TrackRunnable is null");
            return;

        }

        // 线程池核心校验：如果线程池已关闭，重新初始化并提交任务
        if (trackExecutor == null || trackExecutor.isShutdown() || trackExecutor.isTerminated()) {

            Logger2.debug(LOG_TAG, "线程池已关闭，重新初始化后提交任务");

            initExecutor();
        }

        // An EventTask offered here goes through accountAndOffer, so above 20 MB it is moved to
        // the daemon executor while the main executor treats it as queued.
        trackExecutor.execute(task);
    }

    // 私有构造函数
    private TrackThreadManager() {
        // The track executor exists from construction on; the daemon executor is only built when
        // first asked for.
        initExecutor();
    }

    // 初始化track线程池
    private void initExecutor() {
        // 核心线程数/最大线程数=1，Keep-Alive时间=0，阻塞队列
        trackExecutor = new ThreadPoolExecutor(
                1, 1, 0, TimeUnit.MILLISECONDS, new TrackTaskQueue(),
                new TrackThreadFactory(this), new TrackRejectedHandler(this));
    }

    /**
     * Builds the daemon executor once: one thread, a queue bounded at QUEUE_CAPACITY,
     * TaskDropHandler for rejections and a 60 second keep-alive.
     */
    private static ThreadPoolExecutor getOrCreateDaemonExecutor(){
        if (daemonExecutor == null) {
            synchronized (TrackThreadManager.class) {
                if (daemonExecutor == null) {
                    // 设置守护线程工厂
                    DaemonThreadFactory daemonThreadFactory = new DaemonThreadFactory();

                    // 提交任务时线程池会按需创建线程，无需预先启动
                    daemonExecutor = new ThreadPoolExecutor(1, 1, DAEMON_KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new LinkedBlockingQueue<>(QUEUE_CAPACITY), daemonThreadFactory, new TaskDropHandler());
                    // Lets the single core thread exit after 60 idle seconds so an idle daemon
                    // pool holds no thread; this call needs the nonzero keep-alive set above or
                    // ThreadPoolExecutor throws IllegalArgumentException.
                    daemonExecutor.allowCoreThreadTimeOut(true);
                }
            }
        }
        return daemonExecutor;
    }

    /**
     * Returns the shared counter itself; TrackTaskQueue adds and subtracts through it and daemon
     * tasks read it.
     */
    public static AtomicLong getMainQueueUsedMem() {
        return mainQueueUsedMem;
    }

    /**
     * Returns the shared counter itself; submitToDaemon adds a task's bytes and the daemon task
     * subtracts them once it finishes.
     */
    public static AtomicLong getDaemonQueueUsedMem() {
        return daemonQueueUsedMem;
    }

    /**
     * Every caller gets the same lazily created executor.
     */
    public static ThreadPoolExecutor getDaemonExecutor() {
        return getOrCreateDaemonExecutor();
    }

    // 仅在有缓存事件且队列总内存占用低于3MB时下发缓存
    public void maybeDispense() {
        // Decided once per null value: the memory check is turned on only if the cache database
        // file already exists.
        if(memoryCheckEnabled == null){
            memoryCheckEnabled = EventCacheManager.isDatabaseFileExists() ? true : false;
        }
        if(memoryCheckEnabled){
            long mainMem = mainQueueUsedMem.get();
            long totalMem = mainMem + daemonQueueUsedMem.get();  // 总内存占用
            // Example: 1 MB main plus 1.5 MB daemon gives 2.5 MB, under 3 MB, so with cached
            // events dispenseCache runs; at exactly 3 MB it does not.
            if (EventCacheManager.getInstance().getEventCount() > 0 && totalMem < MAIN_QUEUE_MAX_BYTES) {
                dispenseCache();
            }
        }
    }

    /**
     * Returns quietly when nothing is cached, no listener is registered or a dispense is already
     * running; otherwise it sets the flag and returns once the CacheDispenser is handed to
     * AsyncExecutor, before that work finishes.
     */
    public synchronized void dispenseCache() {
        // The flag is read and then set under the instance lock; it is only cleared through
        // setDispenseRunning.
        if (EventCacheManager.getInstance().getEventCount()<= 0 || listeners.isEmpty() || dispenseRunning) {
            // 没有事件、没有监听器或已在下发，不需要下发
            return;
        }
        // 置下发标志，防止重复下发
        dispenseRunning = true;

        Logger2.debug(LOG_TAG, "dispenseCacheRunnable start");

        // 使用 runnable 调度缓存读取下发任务
        Runnable runnable = new CacheDispenser(this);

        // 异步执行缓存下发
        AsyncExecutor.execute(runnable);
    }

    public static KeyDeduplicator getKeyDeduplicator(){
        return keyDeduplicator;
    }

    /**
     * Raw type, so callers cast the contained map themselves, as clearCacheAndDispense does.
     */
    public static AtomicReference getDropCounters(){
        return dropCounters;
    }
    public static AtomicLong getTotalDropCount(){
        return totalDropCount;
    }

    /**
     * Counts how many times each event key has been offered for recording, in a
     * BoundedTrackerCache built with this owner and the arguments 20, 0.75f and true.
     */
    public static class KeyDeduplicator{
        private final Map<String, Integer> entries = new BoundedTrackerCache(
                this, 20, 0.75f, true);

        private KeyDeduplicator() {
        }

       /**
        * The count is stored even when the limit is passed, so it keeps growing: the 100th call
        * for a key returns true and the 101st and later return false until clear2 runs.
        */
       public boolean allowRecord(String eventKey) {
            Integer count = entries.get(eventKey);
            int newCount = (count == null) ? 1 : count + 1;
            entries.put(eventKey, newCount);
            return newCount <= 100; // 同一事件键最多记录100次
        }

        /**
         * Called from clearCacheAndDispense, giving every key a fresh allowance of 100 after the
         * daemon backlog drains.
         */
        public void clear2() {
            entries.clear();
        }
    }

    /**
     * A job for the daemon executor: TASK_CACHE_DB carries the diverted EventTask to write to the
     * cache, while CLEAR_STATUS_AND_DISPENSE carries null.
     */
    public static class DaemonTask implements Runnable {
        private final DaemonTaskType taskType;   // 任务类型
        private final EventTask trackTask; // 关联的原任务

        public DaemonTask(DaemonTaskType taskType, EventTask trackTask) {
            this.taskType = taskType;
            this.trackTask = trackTask;
        }

        @Override
        public void run() {
            try {
                // Exceptions from either branch are caught below, and checkQueueMemory runs in the
                // finally whatever the outcome.
                switch (taskType) {
                    case TASK_CACHE_DB:
                        handleCacheDbWrite();
                        // Runs after the write so the dispense check sees this task's bytes
                        // already released.
                        dispenseIfIdle();
                        break;
                    case CLEAR_STATUS_AND_DISPENSE:
                        clearCacheAndDispense();
                        break;
                }
            } catch (Exception e) {
                // 捕获异常，避免异常抛到线程池
                Logger2.error(LOG_TAG, "守护线程任务执行失败：" + taskType, e);
            } finally {
                // 全局兜底：校验daemon队列冗余内存占用
                checkQueueMemory();
            }
        }

        // 辅助方法：拆分写入缓存逻辑
        private void handleCacheDbWrite() {
            // Returns before the try, so nothing is taken off daemonQueueUsedMem; submitToDaemon
            // adds bytes only for non-null tasks because accountAndOffer turns away null ones.
            if (trackTask == null) return;

            // The same getTimestamp value that submitToDaemon added to daemonQueueUsedMem, so the
            // release in the finally balances it.
            long taskBytes = trackTask.getTimestamp();
            // The session id is the key that deduplication counts.
            String sessionId = trackTask.getSessionId();
            try {
                // This task's own bytes are still inside daemonMem here, because they are released
                // only in the finally.
                long mainMem = getMainQueueUsedMem().get();
                long daemonMem = getDaemonQueueUsedMem().get(); // 守护队列内存占用
                long totalMem = mainMem + daemonMem; // 主队列 + 守护队列总内存占用

                // Tiers for the combined total: 55 MB drops the event, 30 MB checks the dedup
                // count before writing, and 10 MB writes directly unless the cache reports it is
                // near capacity, which also leads to the dedup path.
                if (totalMem >= DROP_MEM_THRESHOLD) {
                    // OOM风险：直接丢弃
                    handleDropped();
                } else if (totalMem >= DEDUP_THRESHOLD_BYTES || EventCacheManager.getInstance().isNearCapacity()) {
                    // 去重检查：同一事件键超过上限则丢弃
                    if (!getKeyDeduplicator().allowRecord(sessionId)) {
                        Logger2.debug(LOG_TAG, "守护线程：去重丢弃，事件：" + trackTask.getPage()+ "，key：" + sessionId);
                        // 去重丢弃：不写入缓存
                        handleDropped();
                        // Returning still runs the finally, so the dropped task's bytes are
                        // released.
                        return;
                    }

                    // 去重通过：写入缓存
                    if (EventCacheManager.getInstance().addEvent(trackTask)) {
                        memoryCheckEnabled = true;
                    }
                } else {
                    if (EventCacheManager.getInstance().addEvent(trackTask)) {
                        memoryCheckEnabled = true;
                    }
                }
            } catch (Exception e) {
                 // The failure is logged at debug level and the event is not retried; the finally
                 // still releases its bytes.
                 Logger2.debug(LOG_TAG, "handleTrackTaskDbWrite e："+e.getMessage());
            }finally {
                // 无论是否写入，均释放守护队列内存统计
                long remainingBytes = daemonQueueUsedMem.addAndGet(-taskBytes);
                // Example: a 2048 byte task logs 2.00 KB released.
                Logger2.debug(LOG_TAG, String.format(Locale.US, "守护线程释放内存kb: %.2f，剩余内存MB: %.2f", taskBytes / BYTES_PER_KB, remainingBytes / BYTES_PER_MB));
            }
        }

        /**
         * Counts a dropped event under the key appId_page and under the global total; on the
         * 2000th counted drop it reports a snapshot of the per-key counts and resets both.
         */
        private void handleDropped(){
            if (trackTask == null) return;
            String key = Strings.concat(trackTask.getAppId2(), "_", trackTask.getPage()); //appId_page
            // Works on the map inside the reference; on the daemon executor, whose pool has one
            // thread, these updates run one task at a time.
            Map<String, AtomicLong> currentMap = dropCounters.get();
            AtomicLong count = currentMap.get(key);
            if (count == null) {
                count = new AtomicLong(0);
                currentMap.put(key, count);
            }
            long num = count.incrementAndGet();

            long totalNum = totalDropCount.incrementAndGet();
            // 日志：打印累加后的当前次数
            Logger2.debug(LOG_TAG, "丢弃更新，counterKey：" + key + ",当前次数:" + num+",当前总数:"+totalNum  + "");

            // 累计丢弃总数达到阈值时上报丢弃统计
            if (totalNum >= DROP_COUNT_THRESHOLD) {
                // Example: with 1999 drops already counted, this drop makes totalNum 2000 and the
                // report is built.
                Logger2.debug(LOG_TAG, "全局丢弃总数达到阈值，开始生成Monitor上报事件");

                // 复制当前统计Map
                Map<String, Long> dropMap = new HashMap<>(currentMap.size());
                // Copies the counts into plain Longs so the clear below does not empty the map
                // handed to ProfilerExecutor.
                for (Map.Entry<String, AtomicLong> entry : currentMap.entrySet()) {
                    dropMap.put(entry.getKey(), entry.getValue().get());
                }
                // 上报丢弃统计
                ProfilerExecutor.addDiscardEvents(dropMap);

                // 重置统计（全局总数+次数统计）
                totalDropCount.set(0L);
                // Clears the map in place; the reference itself is never replaced in this class.
                dropCounters.get().clear();
            }
        }

        // 辅助方法：清理缓存并尝试下发
        private void clearCacheAndDispense() {
            // 清空去重缓存
            getKeyDeduplicator().clear2();
            // 清理丢弃计数器
            ((Map) getDropCounters().get()).clear();

            // 调用下发逻辑
            getInstance().dispenseCache();

            // By here the dedup counts and the per-key drop counts have been cleared and a
            // dispense attempted; totalDropCount is not reset on this path, so the 2000 threshold
            // keeps counting across it.
            Logger2.debug(LOG_TAG, "守护线程：去重缓存已清空");
        }

        // 辅助方法：守护队列空闲且主队列内存较低时提交下发任务
        private void dispenseIfIdle() {
            // 任务完成后，判断队列是否空闲，提交下发任务
            if (getDaemonExecutor().getQueue().isEmpty() && getMainQueueUsedMem().get() <= MAIN_QUEUE_MAX_BYTES) {
                // The queue excludes the task now running, so empty means no further daemon work
                // is waiting; example: 2.5 MB on the main queue, at most 3 MB, queues a
                // CLEAR_STATUS_AND_DISPENSE task to run next on the same thread.
                getDaemonExecutor().submit(new DaemonTask(DaemonTaskType.CLEAR_STATUS_AND_DISPENSE,null));
            }
        }

        // 守护线程队列校验逻辑
        private void checkQueueMemory() {
            try {
                // Runs after the task's own bytes were released, so a daemon queue with no waiting
                // tasks should count close to zero.
                long currentMem = daemonQueueUsedMem.get();
                boolean queueEmpty = getDaemonExecutor().getQueue().isEmpty();

                // Resets when the counter went negative or when nothing is queued yet more than 1
                // MB is still counted; example: an empty queue with 1.5 MB counted is reset to 0.
                if (currentMem < 0 || (queueEmpty
                        && currentMem > BYTES_PER_MB)) {
                    // 格式化参数，增加关联任务标识
                    String eventDesc = trackTask != null ? trackTask.getPage(): "无";
                    String logMessage = String.format(
                            Locale.US,
                            "守护队列内存统计异常：队列空=%s，当前内存MB=%.2f，关联事件=%s，任务类型=%s",
                            queueEmpty,
                            currentMem / BYTES_PER_MB,
                            eventDesc,
                            taskType.name()
                    );
                    Logger2.error(LOG_TAG, logMessage );
                    daemonQueueUsedMem.set(0); // 重置统计
                }
            } catch (Throwable e) {
                // Any failure here, including an Error, is only logged at debug level so the
                // finally block cannot throw out of run.
                Logger2.debug(LOG_TAG, "checkAndAmendQueueUsedMem e:" + e.getMessage());
            }
        }
    }

    // 守护任务类型
    public enum DaemonTaskType {
        TASK_CACHE_DB,  // 写入缓存任务
        CLEAR_STATUS_AND_DISPENSE, // 清空当前状态 并 尝试下发缓存
        ;
    }


    // track任务队列：统计EventTask的内存占用，队列总内存超过阈值时将任务移交守护线程写入缓存
    public static class TrackTaskQueue implements BlockingQueue<Runnable> {
        /**
         * The backing store; every method below either delegates to it or also adjusts
         * mainQueueUsedMem for EventTasks.
         */
        private final BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>(QUEUE_CAPACITY);

        /**
         * Private, so instances come only from initExecutor.
         */
        private TrackTaskQueue() {
        }

        @Override
        public boolean remove(Object o) {
            // Bytes are released only when an element was really removed, which is what
            // ThreadPoolExecutor.remove relies on.
            if (o instanceof Runnable) {
                boolean removed = queue.remove(o);
                if (removed) {
                    releaseQueueMemory("remove", (Runnable) o);
                }
                return removed;
            }
            return false;
        }

        @Override
        public boolean add(Runnable task) {
            // The counter changes only for EventTasks; other Runnables are queued uncounted.
            if(task instanceof EventTask){
                return accountAndOffer("add", (EventTask) task);
            }else{
                // 非EventTask任务直接入队
                return queue.add(task);
            }
        }

        @Override
        public boolean addAll(Collection<? extends Runnable> c) {
            // Keeps adding after a failure and returns true only if every element was accepted;
            // for a non-EventTask, LinkedBlockingQueue.add throws IllegalStateException when the
            // queue is full.
            boolean result = true;
            for (Runnable task : c) {
                if (task instanceof EventTask) {
                    result &= accountAndOffer("addAll", (EventTask) task);
                } else {
                    // 非EventTask任务直接添加
                    result &= queue.add(task);
                }
            }
           return result;
        }

        @Override
        public boolean offer(Runnable task) {
            // ThreadPoolExecutor.execute queues tasks through this method, so this is where event
            // tasks get counted or diverted.
            if (task instanceof EventTask) {
                return accountAndOffer("offer", (EventTask) task);
            } else {
                // 非EventTask任务直接入队，不改变内存统计
                return queue.offer(task);
            }
        }

        @Override
        public boolean offer(Runnable task, long timeout, TimeUnit unit) throws InterruptedException {
            return queue.offer(task, timeout, unit);
        }

        @Override
        public Runnable remove() {
            Runnable task = queue.remove();
            releaseQueueMemory("remove", task);
            return task;
        }

        @Override
        public Runnable poll() {
            // On an empty queue poll returns null, and releaseQueueMemory ignores null because it
            // fails the instanceof check.
            Runnable task = queue.poll();
            releaseQueueMemory("poll", task);
            return task;
        }

        @Override
        public Runnable take() throws InterruptedException {
            // The worker waits here, since with one core thread and no core timeout
            // ThreadPoolExecutor uses take rather than the timed poll.
            Runnable task = queue.take();
            releaseQueueMemory("take", task);
            return task;
        }

        /**
         * 带超时的poll方法：从队列中取走任务，取到任务时扣减内存统计
         * @param timeout 超时时间
         * @param unit 时间单位
         * @return 取到的任务（可能为null）
         * @throws InterruptedException 中断异常
         */
        @Override
        public Runnable poll(long timeout, TimeUnit unit) throws InterruptedException {
            // Returns null on timeout, which releaseQueueMemory ignores.
            Runnable task = queue.poll(timeout, unit);
            releaseQueueMemory("poll", task);
            return task;
        }

        @Override
        public void clear() {
            queue.clear();
            // Sets the counter straight to zero instead of subtracting each cleared task.
            getMainQueueUsedMem().set(0L);
        }

        @Override
        public void put(Runnable task) throws InterruptedException {
            // For an EventTask, put does not wait for space: accountAndOffer returns false on a
            // full queue and that result is not passed on.
            if(task instanceof EventTask){
                accountAndOffer("put", (EventTask) task);
            }else{
                // 非EventTask任务直接入队
                queue.put(task);
            }
        }

        @Override
        public int size() {
            return queue.size();
        }

        @Override
        public boolean isEmpty() {
            return queue.isEmpty();
        }

        @Override
        public boolean contains(Object o) {
            return queue.contains(o);
        }

        @Override
        public boolean containsAll(Collection<?> c) {
            return queue.containsAll(c);
        }

        @Override
        public Object[] toArray() {
            return queue.toArray();
        }

        @Override
        public <T> T[] toArray(T[] a) {
            return queue.toArray(a);
        }

        @Override
        public int drainTo(Collection<? super Runnable> c) {
            // Subtracts the sizes of the EventTasks found in c after the drain;
            // ThreadPoolExecutor.shutdownNow drains pending tasks into a new list through this
            // method.
            int count = queue.drainTo(c);
            long bytesToSub = 0;
            for (Object obj : c) {
                if (obj instanceof EventTask) {
                    bytesToSub += ((EventTask) obj).getTimestamp();
                }
            }
            if (bytesToSub > 0) {
                mainQueueUsedMem.addAndGet(-bytesToSub);
            }
            return count;
        }

        @Override
        public int drainTo(Collection<? super Runnable> c, int maxElements) {
            // Same accounting as drainTo with no limit, applied after at most maxElements are
            // moved.
            int count = queue.drainTo(c, maxElements);
            long bytesToSub = 0;
            for (Object obj : c) {
                if (obj instanceof EventTask) {
                    bytesToSub += ((EventTask) obj).getTimestamp();
                }
            }
            if (bytesToSub > 0) {
                mainQueueUsedMem.addAndGet(-bytesToSub);
            }
            return count;
        }

        @Override
        public boolean removeAll(Collection<?> c) {
            // Removals go through the backing iterator first and the bytes are released
            // afterwards, so the empty-queue check in releaseQueueMemory sees the queue after
            // every removal.
            ArrayList<Runnable> removedItems = new ArrayList<>();
            Iterator<Runnable> iterator = queue.iterator();

            while (iterator.hasNext()) {
                Runnable task = iterator.next();
                if (c.contains(task)) {
                    removedItems.add(task);
                    iterator.remove();
                }
            }

            for (Runnable removedTask : removedItems) {
                releaseQueueMemory("removeAll", removedTask);
            }

            return !removedItems.isEmpty();
        }

        @Override
        public boolean retainAll(Collection<?> c) {
            // Same two-pass scheme as removeAll, removing the tasks that are not in c.
            ArrayList<Runnable> removedItems = new ArrayList<>();
            Iterator<Runnable> iterator = queue.iterator();

            while (iterator.hasNext()) {
                Runnable task = iterator.next();
                if (!c.contains(task)) {
                    removedItems.add(task);
                    iterator.remove();
                }
            }

            for (Runnable removedTask : removedItems) {
                releaseQueueMemory("retainAll", removedTask);
            }

            return !removedItems.isEmpty();
        }

        @Override
        public Iterator<Runnable> iterator() {
            return queue.iterator();
        }

        @Override
        public Runnable element() {
            return queue.element();
        }

        @Override
        public Runnable peek() {
            return queue.peek();
        }

        @Override
        public int remainingCapacity() {
            return queue.remainingCapacity();
        }

        // --- 关键逻辑：统一记账入口 ---
        private boolean accountAndOffer(String tag, EventTask task) {
            // A null task or null payload is refused with false, which makes ThreadPoolExecutor
            // reject the task.
            if (task == null || task.getPayload() == null) return false;

            long mainQueueBytes = getMainQueueUsedMem().get();
            long daemonQueueBytes = getDaemonQueueUsedMem().get();
            // The two counters are read separately, so the total is a snapshot that other threads
            // may change at once.
            long totalBytes = mainQueueBytes + daemonQueueBytes;
            // Example: 18 MB main plus 3 MB daemon gives 21 MB, over 20 MB, so the task goes to
            // the daemon executor; exactly 20 MB stays on the local queue because the test is
            // strict.
            long taskBytes = task.getTimestamp();

            // 返回最终的 boolean 结果
            return totalBytes > LOW_MEM_BYTES ? submitToDaemon(task, totalBytes) : handleLocalQueue(task, taskBytes);
        }

        // --- 抽离分支 1: 转移到守护线程 ---
        private boolean submitToDaemon(EventTask task, long totalBytes) {
            // Builds the daemon executor on first use; the null check covers a failure to obtain
            // it.
            ThreadPoolExecutor de = getDaemonExecutor();
            if (de == null) {
                Logger2.error(LOG_TAG, "daemonExecutor is null");
                return false;
            }
            long taskBytes = task.getTimestamp();
            // A false result makes the track executor reject the task and log it through
            // TrackRejectedHandler.
            if(de.getQueue().remainingCapacity() <= 0) {
                return false; // 守护队列满则放弃
            }

            // Bytes are added before submitting so the daemon task's release in its finally always
            // has something to take off.
            daemonQueueUsedMem.addAndGet(taskBytes);
            de.submit(new DaemonTask(DaemonTaskType.TASK_CACHE_DB, task));
            // True tells the track executor the task was queued, though it now sits in the daemon
            // executor and the main queue and its counter are unchanged.
            return true;
        }

        // --- 抽离分支 2: 本地队列入队 ---
        private boolean handleLocalQueue(EventTask task, long taskBytes) {
            // 1. 检查本地队列容量
            if (queue.remainingCapacity() <= 0) {
                return false;
            }

            // 2. 预占用统计空间
            getMainQueueUsedMem().addAndGet(taskBytes);

            // 3. 尝试添加：使用 offer 替代 add，避免抛出异常
            boolean success = queue.offer(task);

            // 4. 只有真正入队成功，才保留内存统计
            if (!success) {
                // 如果入队失败（理论上瞬间满了），还原统计
                getMainQueueUsedMem().addAndGet(-taskBytes);
            }

            // Reserving before the offer means a worker that takes the task at once subtracts
            // bytes already added, so that race cannot push the counter below zero.
            return success;
        }


        /**
         * Subtracts an EventTask's bytes when it leaves the queue and resets the counter to 0 if
         * it goes negative or if the queue is empty while more than 1 MB is still counted.
         */
        private void releaseQueueMemory(String bizScene, Runnable task) {
            if (task instanceof EventTask) {
                EventTask trackTask = (EventTask) task;
                long taskBytes = trackTask.getTimestamp();
                long remaining = getMainQueueUsedMem().addAndGet(-taskBytes);

                // 容错：防止统计误差导致内存为负或空队列残留
                if (remaining < 0 || (queue.isEmpty() && remaining > BYTES_PER_MB)) {
                    if (queue.isEmpty()) {
                        Logger2.error(LOG_TAG, "track队列内存统计异常：扣减后为负数，重置为0，事件=" + trackTask.getPage() + ",mainQueueUsedMem.get():" + remaining);
                    } else {
                        Logger2.error(LOG_TAG, "track队列内存统计异常：扣减后为负数，重置为0，事件=" + trackTask.getPage() + ",mainQueueUsedMem.get():" + remaining);

                    }
                    getMainQueueUsedMem().set(0L);
                }
            }
        }

    }
}
