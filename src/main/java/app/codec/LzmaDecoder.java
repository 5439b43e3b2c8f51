/*
 * Decodes an LZMA-style stream into an OutWindow. Each pass of decode writes one literal byte or
 * copies a run from a saved distance, and it stops when the window position reaches its limit.
 * Shared state is a state number from 0 to 11, the four recent distances in reps, and the
 * probability tables, which decode reads and updates. Literals use a slot from the LiteralDecoder
 * built in the constructor, and lengths come from the two CompositeHelper instances. The
 * constructor calls reset once every table exists.
 */
package app.codec;

import androidx.viewpager2.widget.IntHolder;

import app.bridge.MultiTypeHolder;
import app.buffer.OutWindow;
import app.util8.CompositeHelper;

import com.fasterxml.jackson.core.h_2;

import java.io.IOException;
import java.lang.reflect.Array;

public final class LzmaDecoder {
  /**
   * Four recent distances, with the newest at index 0; a new match shifts them down, and a rep
   * moves the chosen one to the front.
   */
  public final int[] reps = new int[4];
  public final OutWindow window;
  public final h_2 rangeDecoder;
  /**
   * Rows are the 12 states and columns are posState, so posBits must be at most 4 to stay within
   * 16 columns; isRep0LongProbs is indexed the same way.
   */
  public final short[][] isMatchProbs;
  public final short[] isRepProbs;
  public final short[] isRepG0Probs;
  public final short[] isRepG1Probs;
  public final short[] isRepG2Probs;
  public final short[][] isRep0LongProbs;
  public final short[][] posSlotProbs;
  /**
   * Tables for posSlot 4..13, indexed by posSlot - 4. Each length is 2 to the number of low bits
   * read, so slot 4 reads one bit and slot 13 reads five.
   */
  public final short[][] posDecoders;
  public final short[] alignProbs;
  public final LiteralDecoder literalDecoder;
  public final CompositeHelper lenDecoder;
  /**
   * Keeps the low posBits bits of the window position as posState; posBits 2 gives mask 3.
   */
  public final int dictMask;
  public final CompositeHelper repLenDecoder;
  public final IntHolder state = new IntHolder('\0', 3);

  public LzmaDecoder(OutWindow window, h_2 rangeDecoder, int literalContextBits, int literalPosBits, int posBits) {
    this.isMatchProbs = (short[][]) Array.newInstance(short.class, 12, 16);
    this.isRepProbs = new short[12];
    this.isRepG0Probs = new short[12];
    this.isRepG1Probs = new short[12];
    this.isRepG2Probs = new short[12];
    this.isRep0LongProbs = (short[][]) Array.newInstance(short.class, 12, 16);
    this.posSlotProbs = (short[][]) Array.newInstance(short.class, 4, 64);
    this.posDecoders = new short[][]{new short[2], new short[2], new short[4], new short[4], new short[8], new short[8], new short[16], new short[16], new short[32],
        new short[32]};
    this.alignProbs = new short[16];
    this.dictMask = (1 << posBits) - 1;
    this.lenDecoder = new CompositeHelper(this);
    this.repLenDecoder = new CompositeHelper(this);
    this.window = window;
    this.rangeDecoder = rangeDecoder;
    LiteralDecoder literal = new LiteralDecoder();
    literal.owner = this;
    literal.numBits = literalContextBits;
    literal.mask = (1 << literalPosBits) - 1;
    // One slot per mix of previous-byte bits and position bits, 1 << (lc + lp) in all; lc 3 and lp
    // 0 give 8 slots.
    literal.slots = new MultiTypeHolder[1 << literalContextBits + literalPosBits];
    int index = 0;

    while (true) {
      MultiTypeHolder[] slots = (MultiTypeHolder[]) literal.slots;
      if (index >= slots.length) {
        break;
      }

      slots[index] = new MultiTypeHolder(literal);
      ++index;
    }

    this.literalDecoder = literal;
    // Runs last because it walks literalDecoder.slots and both length decoders, which must already
    // be assigned.
    this.reset();
  }

  public final void decode() throws IOException {
    OutWindow window = this.window;
    // A pending copy recorded in the window is finished before any new symbol is decoded.
    int pendingLen = window.pendingLen;
    if (pendingLen > 0) {
      window.copyMatch(window.pendingPos, pendingLen);
    }

    h_2 rangeDecoder;
    while (true) {
      int pos = window.pos;
      int limit = window.limit;
      rangeDecoder = this.rangeDecoder;
      if (pos >= limit) {
        break;
      }

      int posState = pos & this.dictMask;
      IntHolder state = this.state;
      int isMatch = rangeDecoder.a(this.isMatchProbs[state.value], posState);
      // Defaults shared by the branches: lenState 3 for long lengths, length 1 for a short rep,
      // and next states 9 and 7 when the current state is below 7.
      int lenState = 3;
      int len = 1;
      int shortRepState = 9;
      int matchState = 7;
      if (isMatch == 0) {
        // Literal: pick the probability slot from the previous byte and position.
        LiteralDecoder literal = this.literalDecoder;
        OutWindow ownerWindow = ((LzmaDecoder) literal.owner).window;
        int ownerPos = ownerWindow.pos;
        int prevPos = ownerPos - 1;
        // At position 0 the previous byte wraps to the last byte of the buffer.
        if (ownerPos <= 0) {
          prevPos += ownerWindow.size;
        }

        int prevByte = ownerWindow.buffer[prevPos] & 255;
        int numBits = literal.numBits;
        // The high numBits bits of the previous byte, plus the masked position shifted above them;
        // numBits 3, mask 0 and previous byte 229 give 229 >> 5 = 7, which is slot 7.
        int slotIndex = (prevByte >> 8 - numBits) + ((ownerPos & literal.mask) << numBits);
        MultiTypeHolder slot = ((MultiTypeHolder[]) literal.slots)[slotIndex];
        LzmaDecoder decoder = (LzmaDecoder) ((LiteralDecoder) slot.state).owner;
        int decoderState = decoder.state.value;
        short[] probs = (short[]) slot.target;
        OutWindow out = decoder.window;
        h_2 literalRange = decoder.rangeDecoder;
        int symbol = 1;
        // States below 7 shift eight bits into symbol, which starts at 1, so it ends in 256..511
        // and the byte cast keeps the low eight bits.
        if (decoderState < 7) {
          do {
            symbol = symbol << 1 | literalRange.a(probs, symbol);
          } while (symbol < 256);
        } else {
          // After a match the literal is decoded against the byte at rep0.
          int rep0 = decoder.reps[0];
          int outPos = out.pos;
          // rep0 + 1 bytes back, adding size when that would fall below zero.
          int matchPos = outPos - rep0 - 1;
          if (rep0 >= outPos) {
            matchPos += out.size;
          }

          int matchByte = out.buffer[matchPos] & 255;
          int offset = 256;
          do {
            matchByte <<= 1;
            int matchBit = matchByte & offset;
            int bit = literalRange.a(probs, offset + matchBit + symbol);
            symbol = symbol << 1 | bit;
            // offset stays 256 only while each decoded bit equals the match byte's bit. At the
            // first mismatch it becomes 0, and the remaining bits index the plain part of probs.
            offset &= ~matchBit ^ 0 - bit;
          } while (symbol < 256);
        }

        byte value = (byte) symbol;
        int writePos = out.pos;
        int nextPos = writePos + 1;
        out.pos = nextPos;
        out.buffer[writePos] = value;
        // totalPos only grows, so it tracks the highest position written.
        if (out.totalPos < nextPos) {
          out.totalPos = nextPos;
        }

        IntHolder literalState = decoder.state;
        int nextState = literalState.value;
        // Literal transitions: states 0..3 go to 0, states 4..9 drop by 3, and states 10 and 11
        // drop by 6, so state 8 becomes 5.
        if (nextState <= 3) {
          literalState.value = 0;
          continue;
        }

        if (nextState <= 9) {
          nextState -= 3;
        } else {
          nextState -= 6;
        }

        literalState.value = nextState;
        continue;
      }

      int isRep = rangeDecoder.a(this.isRepProbs, state.value);
      int[] reps = this.reps;
      decodeDistance:
      {
        if (isRep == 0) {
          // A new match goes to state 7 from a state below 7, or to 10 otherwise.
          if (state.value >= 7) {
            matchState = 10;
          }

          state.value = matchState;
          // The oldest distance falls off, which frees reps[0] for the new one.
          reps[3] = reps[2];
          reps[2] = reps[1];
          reps[1] = reps[0];
          len = this.lenDecoder.estimateSize(posState);
          // For lengths below 6, lenState is len - 2, so len 4 selects row 2.
          if (len < 6) {
            lenState = len - 2;
          }

          int posSlot = rangeDecoder.b(this.posSlotProbs[lenState]);
          if (posSlot >= 4) {
            int shift = posSlot >> 1;
            // posSlot 7 gives shift 3 and base 3 << 2 = 12, so the two extra bits give 12..15.
            int base = (posSlot & 1 | 2) << shift - 1;
            reps[0] = base;
            if (posSlot < 14) {
              // Reverse bit-tree decoding of the low distance bits.
              short[] probs = this.posDecoders[posSlot - 4];
              int result = 0;
              int bitIndex = 0;
              int node = 1;
              while (true) {
                int bit = rangeDecoder.a(probs, node);
                node = node << 1 | bit;
                result |= bit << bitIndex;
                ++bitIndex;
                // Stops once node leaves the table, after log2(length) bits; bits fill from the
                // lowest upward.
                if (node >= probs.length) {
                  reps[0] = base | result;
                  break decodeDistance;
                }
              }
            }

            // Direct bits decoded with fixed probability.
            int directBits = shift - 5;
            int direct = 0;
            do {
              rangeDecoder.k();
              int range = rangeDecoder.b_4 >>> 1;
              rangeDecoder.b_4 = range;
              int code = rangeDecoder.c;
              // Halves b_4 and tests c against it. A negative c - range sets sign to 1, leaves c
              // unchanged and appends 0; otherwise c drops by range and 1 is appended.
              int sign = code - range >>> 31;
              rangeDecoder.c = code - (range & sign - 1);
              direct = direct << 1 | 1 - sign;
            } while (--directBits != 0);

            // The shift by 4 leaves room for the sixteen-entry align table's four bits.
            int distance = reps[0] = base | direct << 4;
            int alignResult = 0;
            int alignIndex = 0;
            int alignNode = 1;
            while (true) {
              short[] alignProbs = this.alignProbs;
              int bit = rangeDecoder.a(alignProbs, alignNode);
              alignNode = alignNode << 1 | bit;
              alignResult |= bit << alignIndex;
              ++alignIndex;
              if (alignNode >= alignProbs.length) {
                reps[0] = distance | alignResult;
                break decodeDistance;
              }
            }
          }

          // Slots 0..3 are used as the distance unchanged.
          reps[0] = posSlot;
        } else {
          int isRepG0 = rangeDecoder.a(this.isRepG0Probs, state.value);
          int repState = 11;
          decodeRepLen:
          {
            if (isRepG0 == 0) {
              // Any nonzero result here falls through to a long rep at rep0, which leaves reps
              // unchanged.
              if (rangeDecoder.a(this.isRep0LongProbs[state.value], posState) == 0) {
                // Short rep: a single byte at rep0.
                if (state.value >= 7) {
                  // len stays 1 and the rep length decoder is skipped.
                  shortRepState = 11;
                }

                state.value = shortRepState;
                break decodeRepLen;
              }
            } else {
              int distance;
              // Picking rep1 turns [a, b, c, d] into [b, a, c, d], picking rep2 gives [c, a, b,
              // d], and picking rep3 gives [d, a, b, c].
              if (rangeDecoder.a(this.isRepG1Probs, state.value) == 0) {
                distance = reps[1];
              } else {
                if (rangeDecoder.a(this.isRepG2Probs, state.value) == 0) {
                  distance = reps[2];
                } else {
                  distance = reps[3];
                  reps[3] = reps[2];
                }

                reps[2] = reps[1];
              }

              reps[1] = reps[0];
              reps[0] = distance;
            }

            // Long reps go to state 8 from a state below 7, or to 11 otherwise.
            if (state.value < 7) {
              repState = 8;
            }

            state.value = repState;
            len = this.repLenDecoder.estimateSize(posState);
          }
        }
      }

      // Every non-literal path arrives here with reps[0] as the distance and len as the count.
      window.copyMatch(reps[0], len);
    }

    rangeDecoder.k();
  }

  /**
   * Zeros reps and state, passes every probability table and each literal slot's target to h_2.j,
   * then clears both length decoders.
   */
  public final void reset() {
    int[] reps = this.reps;
    reps[0] = 0;
    reps[1] = 0;
    reps[2] = 0;
    reps[3] = 0;
    this.state.value = 0;

    int index;
    for (index = 0; index < this.isMatchProbs.length; ++index) {
      h_2.j(this.isMatchProbs[index]);
    }

    h_2.j(this.isRepProbs);
    h_2.j(this.isRepG0Probs);
    h_2.j(this.isRepG1Probs);
    h_2.j(this.isRepG2Probs);

    for (index = 0; index < this.isRep0LongProbs.length; ++index) {
      h_2.j(this.isRep0LongProbs[index]);
    }

    for (index = 0; index < this.posSlotProbs.length; ++index) {
      h_2.j(this.posSlotProbs[index]);
    }

    for (index = 0; index < this.posDecoders.length; ++index) {
      h_2.j(this.posDecoders[index]);
    }

    h_2.j(this.alignProbs);
    index = 0;

    while (true) {
      MultiTypeHolder[] slots = (MultiTypeHolder[]) this.literalDecoder.slots;
      if (index >= slots.length) {
        this.lenDecoder.clearBuffers();
        this.repLenDecoder.clearBuffers();
        return;
      }

      h_2.j((short[]) slots[index].target);
      ++index;
    }
  }
}
