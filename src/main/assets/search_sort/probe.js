// Loaded after the sort script (search_sort/probe.js): JSSortVM.checkEngineValid calls isEnginValid
// and builds the engine again unless it answers "true".

function isEnginValid() {
    return 'true';
}
