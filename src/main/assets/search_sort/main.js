// The search page's bundled sort script (search_sort/main.js); a downloaded search_sort.js takes its place.
// JSSortVM reads each function's result as a JSON object: the weights by source and by category
// (SearchScoreCalculator.sourceWeights, categoryWeights) and the card names by source (resourceNames).
// The engine hands on only string results, so each returns its object as JSON. No weights are set:
// the results keep the order that the page gives them.

function getClassInWeightConfig() {
    return JSON.stringify({});
}

function getClassBetweenWeightConfig() {
    return JSON.stringify({});
}

function getCardNames() {
    return JSON.stringify({});
}
