package app.logging2

import android.content.Intent
import android.net.Uri
import io.branch.search.sesame_lite.SesameLiteLogger
import app.search11.RankerHolder
import org.json.JSONObject
import java.text.Normalizer
import java.util.Locale
import java.util.regex.Pattern

/**
 * Runs fuzzy search: query variants, matching, scoring and recency.
 */
object FuzzyMatch {
  /** Removes all combining marks from text that has gone thru a [Normalizer.Form.NFD] algorithm. */
  val combiningMarks: Pattern =
    Pattern.compile("\\p{InCombiningDiacriticalMarks}+")

  /**
   * Special letters that are spelled out with several letters. Order must correspond
   * to [ligatureReplacements].
   */
  val specialLetters = charArrayOf('æ', 'œ', 'ø', 'ß', 'þ', 'Æ', 'Œ', 'Þ')

  /** Replacement String's for [specialLetters]. Order must correspond to [specialLetters].  */
  val ligatureReplacements = arrayOf("ae", "oe", "oe", "ss", "th", "Ae", "Oe", "Th")

  /** Also strips common Nordic/Baltic/CS/etc. diacritics not handled by `"\\p{InCombiningDiacriticalMarks}+"`. */
  val asciiFolds =
    arrayOf(
      'ł' to 'l', 'đ' to 'd', 'ð' to 'd', 'ı' to 'i', 'ø' to 'o',
    )
  val whitespacePattern: Pattern = Pattern.compile("\\s+")

  /**
   * QWERTY neighbours: five bytes per key, '0'..'9' then 'a'..'z', padded with zeros.
   * A digit maps to the letter key below it.
   */
  val keyNeighborTable = byteArrayOf(
    0x70, 0, 0, 0, 0, // '0': p
    0x71, 0, 0, 0, 0, // '1': q
    0x77, 0, 0, 0, 0, // '2': w
    0x65, 0, 0, 0, 0, // '3': e
    0x72, 0, 0, 0, 0, // '4': r
    0x74, 0, 0, 0, 0, // '5': t
    0x79, 0, 0, 0, 0, // '6': y
    0x75, 0, 0, 0, 0, // '7': u
    0x69, 0, 0, 0, 0, // '8': i
    0x6f, 0, 0, 0, 0, // '9': o
    0x71, 0x77, 0x73, 0, 0, // 'a': q w s
    0x68, 0x76, 0x6e, 0, 0, // 'b': h v n
    0x66, 0x78, 0x76, 0, 0, // 'c': f x v
    0x65, 0x72, 0x73, 0x66, 0x78, // 'd': e r s f x
    0x77, 0x72, 0x73, 0x64, 0, // 'e': w r s d
    0x72, 0x74, 0x64, 0x67, 0x63, // 'f': r t d g c
    0x74, 0x79, 0x66, 0x68, 0x76, // 'g': t y f h v
    0x79, 0x75, 0x67, 0x6a, 0x62, // 'h': y u g j b
    0x75, 0x6f, 0x6a, 0x6b, 0, // 'i': u o j k
    0x75, 0x69, 0x68, 0x6b, 0x6e, // 'j': u i h k n
    0x69, 0x6f, 0x6a, 0x6c, 0x6d, // 'k': i o j l m
    0x6f, 0x70, 0x6b, 0, 0, // 'l': o p k
    0x6b, 0x6e, 0, 0, 0, // 'm': k n
    0x6a, 0x62, 0x6d, 0, 0, // 'n': j b m
    0x69, 0x70, 0x6b, 0x6c, 0, // 'o': i p k l
    0x6f, 0x6c, 0, 0, 0, // 'p': o l
    0x77, 0x65, 0x61, 0x73, 0, // 'q': w e a s
    0x65, 0x74, 0x64, 0x66, 0, // 'r': e t d f
    0x77, 0x65, 0x61, 0x64, 0x7a, // 's': w e a d z
    0x72, 0x79, 0x66, 0x67, 0, // 't': r y f g
    0x79, 0x69, 0x68, 0x6a, 0, // 'u': y i h j
    0x67, 0x63, 0x62, 0, 0, // 'v': g c b
    0x71, 0x65, 0x61, 0x73, 0, // 'w': q e a s
    0x64, 0x7a, 0x63, 0, 0, // 'x': d z c
    0x74, 0x75, 0x67, 0x68, 0, // 'y': t u g h
    0x73, 0x78, 0, 0, 0, // 'z': s x
  )

  // ##########################################################################################
  // Variants
  // ##########################################################################################

  fun expandLigatures(
    indexInitial: Int,
    display: String,
    output: ArrayList<String>,
  ) {
    val index1 = display.indexOfAny(specialLetters, indexInitial, false)
    if (index1 == -1) {
      return
    }
    val char = display[index1]
    var idx = -1
    // Always finds a position, because indexOfAny matched one of these letters.
    for ((j, oudeLetter) in specialLetters.withIndex()) {
      if (char == oudeLetter) {
        idx = j
        break
      }
    }
    val nieuw = ligatureReplacements[idx]
    // indexNext also works in displayNext, because there it lands on the second letter of the
    // replacement, which is never special.
    val indexNext = index1 + 1
    val displayNext = display.replaceRange(index1, indexNext, nieuw)
    output += displayNext
    // Continuing on both the unchanged and the replaced string yields every combination, so n
    // special letters give 2^n - 1 variants. For example, "æø" gives "aeø", "æoe" and "aeoe".
    expandLigatures(indexNext, display, output)
    expandLigatures(indexNext, displayNext, output)
  }

  /** Returns [display] plus its variants with special letters spelled out. */
  fun expandVariants(display: String): Array<String> {
    val results = arrayListOf<String>()
    results += display
    expandLigatures(0, display, results)
    return results.toTypedArray()
  }

  // ##########################################################################################
  // matchSubsequence
  // ##########################################################################################

  fun isWordStart(
    indexNeedle: Int,
    disp: String,
  ): Boolean {
    // In "fooBar" index 3 is a word start, while in "HTML" index 1 is not. Any letter or digit
    // after a space or '-' is a start. Consecutive ideographs each count as a start, since none of
    // them is uppercase.
    if (indexNeedle !in disp.indices || !disp[indexNeedle].isLetterOrDigit()) {
      return false
    }
    if (indexNeedle != 0) {
      val beforeCamelCase = disp[indexNeedle].isUpperCase() || Character.isIdeographic(disp[indexNeedle].code)
      val afterCamelCase = disp[indexNeedle - 1].isUpperCase()
      val beforeInitialism = beforeCamelCase && !afterCamelCase

      val afterWordStart = disp[indexNeedle - 1].isLetterOrDigit()
      if (!beforeInitialism && afterWordStart) {
        return false
      }
    }
    return true
  }

  fun isContiguous(
    matchIdx: IntArray,
  ): Boolean {
    val length = matchIdx.size
    // An empty array counts as not contiguous, and a single entry as contiguous.
    if (length == 0) return false
    if (length == 1) return true
    for (i in 1 until length) {
      if (matchIdx[i] == -1) continue
      // A skipped (-1) entry is bridged by comparing against the one before it
      val expected =
        if (matchIdx[i - 1] == -1 && length >= 3) matchIdx[i - 2] + 1
        else matchIdx[i - 1] + 1
      if (matchIdx[i] != expected) {
        return false
      }
    }
    return true
  }

  /**
   * Finds the [normalizedNeedle] String as a contiguous run within the [hayPlain] String that
   * starts on a word boundary of [hayDisp].
   *
   * Also forgives one typical keyboard typo (a neighbouring key) when the needle has at least
   * three characters and [out_typoIdx] is not empty.
   *
   * @param [hayDisp] The *display* form of the [hayPlain], used to identify word boundaries.
   * @param [normalizedNeedle] The normalized (lowercase, no diacritics) needle String.
   * @param [hayPlain] The normalized (lowercase, no diacritics) haystack String.
   * @param [out_matchIdx] Output array. The length of this array must be the same as the [normalizedNeedle]
   *   String length. Each element receives the haystack index at which that needle character matched,
   *   or -1. If the return value is `false`, then the contents of this array are undefined.
   * @param [out_typoIdx] Output array of size one or zero, depending on whether a possible typo is desired
   *   to be returned from this method. If [-1] then no typo was detected.
   * @throws [IllegalArgumentException] if the [hayDisp] doesn't have the same length as [hayPlain].
   * @throws [IllegalArgumentException] if the [out_matchIdx] array doesn't have the same length as the
   *   `needle` String.
   * @throws [IllegalArgumentException] if the trimmed version of `needle` isn't
   *   identical to the `needle`.
   */
  fun matchSubsequence(
    normalizedNeedle: String,
    hayDisp: String,
    hayPlain: String,
    out_matchIdx: IntArray,
    out_typoIdx: IntArray,
  ): Boolean {
    require(out_matchIdx.size == normalizedNeedle.length) {
      "The `matchIdx` array must be the same length as the `needle` String"
    }
    // Characters are compared on hayPlain but word starts are checked on hayDisp, so the two must
    // line up index by index.
    require(hayDisp.length == hayPlain.length) {
      "The display String and the plain String must be the same length"
    }
    val needleText = normalizedNeedle.trim()
    require(needleText == normalizedNeedle) {
      "The normalized `needle` String must not contain leading or trailing spaces"
    }
    val needleLen = needleText.length
    val hayLen = hayPlain.length
    val dropAnyTypos = out_typoIdx.isEmpty()

    // `matchSubsequence` only succeeds / returns `true` if all needle characters are matched.
    // So fill in the default values of `out_matchIdx` up front
    out_matchIdx.fill(-1)

    // Try every alignment
    for (startHayIdx in 0..hayLen - needleLen) {
      var didNeedleCharacterMatch = false
      // Allows at most one typo per alignment, since the mark is reset for each start position.
      var typoPossibilityMaybe = -1

      for (indexNeedle in 0 until needleLen) {
        val candHayIdx = startHayIdx + indexNeedle

        // Check if a needle character matches
        val isCharMatch = needleText[indexNeedle] == hayPlain[candHayIdx]
        // If not, check if a needle typo matches
        val isCharTypo = !dropAnyTypos &&
          !isCharMatch && typoPossibilityMaybe == -1 &&
          needleLen >= 3 &&
          isNeighborKey(needleText[indexNeedle], hayPlain[candHayIdx])

        // Does a match start on a word boundary?
        if ((isCharMatch || isCharTypo) &&
          (indexNeedle > 0 || isWordStart(candHayIdx, hayDisp))
        ) {
          out_matchIdx[indexNeedle] = candHayIdx
          if (isCharTypo) typoPossibilityMaybe = candHayIdx
          didNeedleCharacterMatch = true
        } else {
          didNeedleCharacterMatch = false
          break
        }
      }

      // All needle characters matched? Then success!
      if (didNeedleCharacterMatch) {
        if (!dropAnyTypos) {
          // out_typoIdx is only written on success.
          out_typoIdx[0] = typoPossibilityMaybe
        }
        return true
      }
    }
    return false
  }

  /**
   * Matches the characters of [normalizedNeedle] in order within [hayPlain]. Each run of adjacent
   * characters starts on a word boundary of [hayDisp]; a needle space may match a non-alphanumeric
   * character or be skipped. One neighbouring-key typo is forgiven when the needle has at least
   * three characters, [out_typoIdx] is not empty and no gap between runs was needed.
   *
   * @param [out_matchIdx] the index for each needle character into the haystack, -1 if skipped.
   * @param [out_typoIdx] receives the index of a likely typo into the haystack, or -1.
   * @return `true` for a subsequence match, `false` for no match.
   */
  fun matchWithTypos(
    normalizedNeedle: String,
    hayDisp: String,
    hayPlain: String,
    out_matchIdx: IntArray,
    out_typoIdx: IntArray,
  ): Boolean {
    require(out_matchIdx.size == normalizedNeedle.length) {
      "The `matchIdx` array must be the same length as the `needle` String"
    }
    require(hayDisp.length == hayPlain.length) {
      "The display String and the plain String must be the same length"
    }
    val needleText = normalizedNeedle.trim()
    require(needleText == normalizedNeedle) {
      "The normalized `needle` String must not contain leading or trailing spaces"
    }

    val needleLen = needleText.length
    val hayLen = hayPlain.length
    val dropAnyTypos = out_typoIdx.isEmpty()

    // `matchWithTypos` only succeeds / returns `true` if all needle characters are matched.
    // So fill in the default values of `out_matchIdx` up front
    out_matchIdx.fill(-1)

    var iterations = 0
    var indexNeedle = 0
    // 100: scan forward for the needle character on a word start
    // 200: the needle character must follow the previous match directly
    // 300, 301: step back to the previous matched needle character
    var state = 100
    var typoPossibilityMaybe = -1
    // haystack index where matching resumed after a gap
    var gapIdx = -1
    // where the next forward scan starts, -1 to derive it from the previous match
    var scanStart = -1

    // Each pass runs one state step, so heavy backtracking over long input can use up the 100
    // passes, and the result is then no match.
    while (iterations < 100) {
      iterations++
      val isFirstNeedleChar = indexNeedle == 0
      var didNeedleCharacterMatch = false

      when (state) {
        100 -> {
          if (scanStart == -1) {
            scanStart = if (isFirstNeedleChar) 0 else out_matchIdx[indexNeedle - 1] + 1
          }
          var candHayIdx = scanStart
          while (candHayIdx < hayLen) {
            val needleChar = needleText[indexNeedle]
            val hayChar = hayPlain[candHayIdx]
            val isCharMatch = needleChar == hayChar || needleChar == ' ' && !hayChar.isLetterOrDigit()
            val isCharTypo = !dropAnyTypos && !isCharMatch &&
              typoPossibilityMaybe == -1 && gapIdx == -1 && needleLen >= 3 &&
              isNeighborKey(needleText[indexNeedle], hayPlain[candHayIdx])
            if (!isCharMatch && !isCharTypo || !isWordStart(candHayIdx, hayDisp)) {
              candHayIdx++
              continue
            }
            out_matchIdx[indexNeedle] = candHayIdx
            if (isCharTypo) {
              typoPossibilityMaybe = candHayIdx
            }
            // A state-100 match after the first character means the previous run broke, so its
            // position becomes the gap.
            if (gapIdx == -1 && indexNeedle > 0) {
              gapIdx = candHayIdx
            }
            // A typo and a gap together are not accepted
            if (typoPossibilityMaybe != -1 && gapIdx != -1) {
              out_matchIdx[indexNeedle] = -1
              typoPossibilityMaybe = -1
              gapIdx = -1
              candHayIdx++
              continue
            }
            indexNeedle++
            didNeedleCharacterMatch = true
            state = 200
            scanStart = -1
            break
          }
          // An unmatched needle space is skipped
          if (!didNeedleCharacterMatch && needleText[indexNeedle] == ' ') {
            out_matchIdx[indexNeedle] = -1
            indexNeedle++
            didNeedleCharacterMatch = true
            state = 100
          }
          if (!didNeedleCharacterMatch && !isFirstNeedleChar) {
            state = 300
            scanStart = -1
          }
        }

        200 -> {
          val candHayIdx = out_matchIdx[indexNeedle - 1] + 1
          val isCharMatch = if (candHayIdx < hayLen) {
            val needleChar = needleText[indexNeedle]
            val hayChar = hayPlain[candHayIdx]
            needleChar == hayChar || needleChar == ' ' && !hayChar.isLetterOrDigit()
          } else {
            false
          }
          val isCharTypo = !dropAnyTypos && candHayIdx < hayLen && !isCharMatch &&
            typoPossibilityMaybe == -1 && gapIdx == -1 && needleLen >= 3 &&
            isNeighborKey(needleText[indexNeedle], hayPlain[candHayIdx])
          if (!isCharMatch && !isCharTypo) {
            // A broken run restarts on a later word start, which counts as a gap. A gap is not
            // allowed once a typo is taken, so state 301 unwinds first.
            state = if (typoPossibilityMaybe == -1) 100 else 301
          } else {
            out_matchIdx[indexNeedle] = candHayIdx
            if (isCharTypo) {
              typoPossibilityMaybe = candHayIdx
            }
            indexNeedle++
            state = 200
            didNeedleCharacterMatch = true
          }
          scanStart = -1
        }

        // Undoes the latest matched character and rescans for it one position further on, clearing
        // the gap and typo marks set at or after that position. In state 301 a typo that is still
        // set keeps the state at 301, so the next pass unwinds again until the typo itself is
        // undone.
        300, 301 -> {
          // Step back to the previous matched needle character
          while (--indexNeedle > 0 && out_matchIdx[indexNeedle] < 0) {}
          scanStart = out_matchIdx[indexNeedle]
          if (scanStart <= gapIdx) {
            gapIdx = -1
          }
          if (scanStart <= typoPossibilityMaybe) {
            typoPossibilityMaybe = -1
          }
          scanStart++
          out_matchIdx[indexNeedle] = -1
          if (typoPossibilityMaybe == -1 || state != 301) {
            state = 100
          }
        }

        else -> {
          // The haystack is logged only by hash codes.
          val logger = RankerHolder.ranker
          if (logger.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
            logger.writer.error(
              "SesameLite",
              "ERROR: Invalid state: $state: needle=$needleText, hayDisp.hashCode=" + hayDisp.hashCode() +
                ", hayPlain.hashCode=" + hayPlain.hashCode()
            )
            return false
          }
          return false
        }
      }

      // The first needle character has no word-start match anywhere, so there is nothing left to
      // backtrack to.
      if (!didNeedleCharacterMatch && isFirstNeedleChar) {
        return false
      }
      if (didNeedleCharacterMatch && indexNeedle >= needleLen) {
        if (!dropAnyTypos) {
          out_typoIdx[0] = typoPossibilityMaybe
        }
        return true
      }
    }

    val logger = RankerHolder.ranker
    if (logger.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
      logger.writer.error(
        "SesameLite",
        "ERROR: Infinite loop avoided: needle=$needleText, hayDisp.hashCode=" + hayDisp.hashCode() +
          ", hayPlain.hashCode=" + hayPlain.hashCode()
      )
      return false
    }
    return false
  }

  // ##########################################################################################
  // Scoring
  // ##########################################################################################

  fun scoreMatch(
    matchDisp: String,
    matchIndices: IntArray,
    latestSkippedMatch: Int,
  ): Double {
    // Sums a weight per matched character. Example: for "Foo Bar" with matchIndices [0, 1, 2] and
    // no skipped match, 'F' on a word start weighs 16 and each 'o' weighs 8, and the run of three
    // is doubled, giving 64. With latestSkippedMatch = 1 the run is multiplied by 1.333 instead,
    // giving about 42.7.
    val weight = DoubleArray(matchDisp.length)
    var candIdx = 0
    var runLength = 0
    var maxLen = 1
    var maxIdx = -1
    var latest = -1
    var wordIdx = -1
    for (hayIdx in matchDisp.indices) {
      if (candIdx < matchIndices.size) {
        val wordStart = isWordStart(hayIdx, matchDisp)
        if (wordStart) {
          // The first two word starts both get index 0, then 1, 2 and so on. Word starts are only
          // counted until every match index has been passed.
          wordIdx = maxOf(0, latest)
          latest++
        }
        // matchIndices must be ascending, because scoring only moves to the next entry when the
        // haystack index reaches it.
        if (hayIdx == matchIndices[candIdx]) {
          // Matches on word starts weigh more, earlier words more than later ones
          if (wordStart) {
            weight[hayIdx] = maxOf(16.0 - wordIdx, 8.0)
            runLength = 1
          } else {
            weight[hayIdx] = maxOf(8.0 - wordIdx, 1.0)
            // A run only grows from a match on a word start, so matches not preceded by one stay
            // at 0 and never get the run bonus.
            runLength = if (candIdx > 0 && matchIndices[candIdx - 1] == matchIndices[candIdx] - 1 && runLength >= 1) {
              runLength + 1
            } else {
              0
            }
          }
          if (matchDisp[hayIdx] in specialLetters)
            weight[hayIdx] *= 4.0
          candIdx++
          if (runLength > maxLen) {
            maxIdx = hayIdx + 1 - runLength
            maxLen = runLength
          }
        }
      }
    }
    // maxLen starts at 1, so only a run of two or more gets the bonus.
    val utilizedLatestSkippedMatch = if (maxLen > 1) {
      val longestRun = maxIdx until maxLen + maxIdx
      val isSkipMatch = latestSkippedMatch in longestRun
      val multiplier = if (isSkipMatch) 1.333 else 2.0
      for (i in longestRun) {
        weight[i] *= multiplier
      }

      isSkipMatch
    } else {
      false
    }

    // latestSkippedMatch is -1 for none; otherwise it must be an index into matchDisp.
    if (!utilizedLatestSkippedMatch && latestSkippedMatch != -1)
      weight[latestSkippedMatch] /= 4.0
    return weight.sum()
  }

  // ##########################################################################################
  // Recency
  // ##########################################################################################

  /** A recency-weighted score for the timestamps of past interactions. */
  fun recencyWeight(times: LongArray, now: Long): Double {
    return times.fold(0.0) { acc, t ->
      val minutes = (now - t) / 1000 / 60
      // minutes is a whole number and minutes / 15 uses integer division, so the weight rises by
      // 0.9 per full quarter hour. Under 15 minutes an entry adds 10, and at 30 minutes it adds 1
      // / 1.9, about 0.53.
      val weight = 0.1 + (minutes / 15 * 0.9)
      acc + (1.0 / weight)
    }
  }

  /** Sorts [times] and keeps at most the last 100 that are not older than 180 days before [now]. */
  fun recentTimes(times: LongArray, now: Long): LongArray {
    if (times.size > 1) {
      // Sorts the caller's array; when nothing is dropped, that same array is returned.
      times.sort() // sort in place
    }
    // 180 days in milliseconds, 15,552,000,000.
    val sixMonthsAgo = now - 180L*24*60*60*1000
    // Example: 150 sorted times start at index 50, so at most the last 100 are kept, and entries
    // older than the cutoff are skipped from there.
    val start = (times.size - 100).coerceAtLeast(0).let {
      var j = it
      while (j < times.size && times[j] < sixMonthsAgo) j++
      j
    }
    if (start == 0) return times
    val slice = LongArray(times.size - start)
    for (i in slice.indices) slice[i] = times[i + start]
    return slice
  }

  // ##########################################################################################
  // Normalizing and intents
  // ##########################################################################################

  /**
   * Lowercases [display], strips its diacritics and folds special letters. Falls back to a plain
   * lowercase form, or [display] itself, when the result would change the length.
   */
  fun normalizeText(display: String): String {
    val normalized = Normalizer.normalize(display, Normalizer.Form.NFD)
    val noDiacritics = combiningMarks.matcher(normalized).replaceAll("")
    var lower = noDiacritics.lowercase(Locale.ROOT)
    // Runs after lowercasing, so uppercase forms such as 'Ł' fold as well.
    for ((a, o) in asciiFolds) {
      lower = lower.replace(a, o)
    }
    // The length is kept so the result can serve as hayPlain beside the display string, because
    // the matchers require equal lengths.
    if (lower.length == display.length) {
      return lower
    }
    // NFD can lengthen text by more than the removed marks; for example, a Hangul syllable splits
    // into jamo, and NFC joins them back.
    if (lower.length > display.length) {
      lower = Normalizer.normalize(lower, Normalizer.Form.NFC)
    }
    if (lower.length == display.length) {
      return lower
    }
    val displayLower = display.lowercase(Locale.ROOT)
    if (displayLower.length == display.length) {
      return displayLower
    }
    return display
  }

  fun toViewIntent(json: JSONObject): Intent? {
    val intent = Intent()
    // optString gives an empty string for a missing key, so absent data or package are left unset.
    // Any @type other than view_intent gives null.
    val type = json.optString("@type")
    val data = json.optString("data")
    val pkg = json.optString("forcePackage")
    when (type) {
      "view_intent" -> {
        return intent.apply {
          action = Intent.ACTION_VIEW
          if (!data.isNullOrBlank()) {
            setData(Uri.parse(data))
          }
          if (!pkg.isNullOrBlank()) {
            setPackage(pkg)
          }
        }
      }
    }
    return null
  }

  /**
   * Splits [rawQuery] into words and returns the normalized variants of every word order
   * (of the query as is when it has more than four words).
   */
  fun queryVariants(rawQuery: String): Array<String> {
    val collapsed = whitespacePattern.matcher(rawQuery.trim()).replaceAll(" ")
    val words = collapsed.split(" ").toTypedArray()
    // Up to four words give every order, at most 4! = 24. Repeated words give repeated entries,
    // which are not removed.
    val permutations = if (words.size > 4) {
      arrayOf(words.joinToString(" "))
    } else {
      val orders = ArrayList<Array<String>>()
      permute(orders, words, 0)
      orders.map { it.joinToString(" ") }.toTypedArray()
    }
    val results = ArrayList<String>()
    for (permutation in permutations) {
      val text = whitespacePattern.matcher(permutation).replaceAll(" ").trim()
      // A blank query leaves a single empty word and so returns an empty array.
      if (text.isNotEmpty()) {
        for (variant in expandVariants(text)) {
          results.add(normalizeText(variant))
        }
      }
    }
    return results.toTypedArray()
  }

  fun permute(
    array: ArrayList<Array<String>>,
    strings: Array<String>,
    i: Int
  ) {
    // Records the current order once the last position is reached. The swap back after each call
    // restores the input order, so n words give n! orders.
    if (i == strings.size - 1) {
      array.add(strings.clone())
    }
    for (j in i..strings.lastIndex) {
      strings[i] = strings[j].also { strings[j] = strings[i] }
      permute(array, strings, i + 1)
      strings[j] = strings[i].also { strings[i] = strings[j] }
    }
  }

  // ##########################################################################################
  // Keyboard neighbours
  // ##########################################################################################

  fun isNeighborKey(
    c0: Char,
    c1: Char,
  ): Boolean {
    // Only digits and lowercase ASCII letters have rows. A row starts at five times the key's
    // position, so 'a' starts at 50.
    val tableIndex = when (c0) {
      in '0'..'9' -> c0 - '0'
      in 'a'..'z' -> c0 - 'a' + 10
      else -> return false
    } * 5
    if (c1 !in 'a'..'z') return false
    val code = c1.code.toByte()

    // which column has a match?
    for (i in 0..3) {
      if (keyNeighborTable[tableIndex + i] == code)
        return true
    }

    return keyNeighborTable[tableIndex + 4] == code
  }

}
