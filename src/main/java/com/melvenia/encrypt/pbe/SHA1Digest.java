/*
 * Computes a 20-byte SHA-1 digest on top of Bouncy Castle's GeneralDigest, which buffers input and
 * passes each 4-byte group to processWord. Every 16 words trigger processBlock, and
 * GeneralDigest's finish() pads the input, then calls processLength and processBlock for the last
 * block. doFinal outputs the chaining words and resets. copy and reset(Memoable) save and restore
 * the whole state.
 */
package com.melvenia.encrypt.pbe;

import org.bouncycastle.crypto.digests.GeneralDigest;
import org.bouncycastle.util.Memoable;
import org.bouncycastle.util.Pack;

public class SHA1Digest extends GeneralDigest {
   private static final int DIGEST_LENGTH = 20;
   private int H0;
   private int H1;
   private int H2;
   private int H3;
   private int H4;
   /**
    * Message schedule: slots 0 to 15 hold the current block and processBlock fills 16 to 79 from
    * them.
    */
   private int[] words = new int[80];
   private int wordCount;
   private static final int ROUND1_K = 1518500249;
   private static final int ROUND2_K = 1859775393;
   private static final int ROUND3_K = -1894007588;
   private static final int ROUND4_K = -899497514;

   public SHA1Digest() {
      this.reset();
   }

   public SHA1Digest(SHA1Digest t) {
      super(t);
      this.copyState(t);
   }

   private void copyState(SHA1Digest t) {
      this.H0 = t.H0;
      this.H1 = t.H1;
      this.H2 = t.H2;
      this.H3 = t.H3;
      this.H4 = t.H4;
      System.arraycopy(t.words, 0, this.words, 0, t.words.length);
      this.wordCount = t.wordCount;
   }

   @Override
   public String getAlgorithmName() {
      return "SHA-1";
   }

   @Override
   public int getDigestSize() {
      return 20;
   }

   @Override
   protected void processWord(byte[] in, int inOff) {
      // Assembles four bytes big-endian, e.g. 0x61 0x62 0x63 0x80 becomes 0x61626380.
      int word = (in[inOff] & 255) << 24 | (in[++inOff] & 255) << 16 | (in[++inOff] & 255) << 8 | in[++inOff] & 255;
      this.words[this.wordCount] = word;
      ++this.wordCount;
      if(this.wordCount == 16) {
         this.processBlock();
      }

   }

   @Override
   protected void processLength(long bitLength) {
      // Slots 14 and 15 take the length; if padding already used them, that block is hashed first
      // and the length goes into a fresh zeroed block.
      if(this.wordCount > 14) {
         this.processBlock();
      }

      this.words[14] = (int)(bitLength >>> 32);
      this.words[15] = (int)(bitLength & -1L);
   }

   @Override
   public int doFinal(byte[] out, int outOff) {
      this.finish();
      Pack.intToBigEndian(this.H0, out, outOff);
      Pack.intToBigEndian(this.H1, out, outOff + 4);
      Pack.intToBigEndian(this.H2, out, outOff + 8);
      Pack.intToBigEndian(this.H3, out, outOff + 12);
      Pack.intToBigEndian(this.H4, out, outOff + 16);
      this.reset();
      return 20;
   }

   @Override
   public void reset() {
      super.reset();
      this.H0 = 1732584193;
      this.H1 = -271733879;
      this.H2 = -1732584194;
      this.H3 = 271733878;
      this.H4 = -1009589776;
      this.wordCount = 0;

      for(int i = 0; i != this.words.length; ++i) {
         this.words[i] = 0;
      }

   }

   /**
    * Choose: takes bits of v where u is 1 and bits of w where u is 0; used in steps 0 to 19.
    */
   private static int f(int u, int v, int w) {
      return u & v | ~u & w;
   }

   private static int h(int u, int v, int w) {
      return u ^ v ^ w;
   }

   /**
    * Majority of the three bits; used in steps 40 to 59, while parity h serves steps 20 to 39 and
    * 60 to 79.
    */
   private static int g(int u, int v, int w) {
      return u & v | u & w | v & w;
   }

   @Override
   protected void processBlock() {
      // expand 16 words to 80
      for(int i = 16; i < 80; ++i) {
         int t = this.words[i - 3] ^ this.words[i - 8] ^ this.words[i - 14] ^ this.words[i - 16];
         this.words[i] = t << 1 | t >>> 31;
      }

      int A = this.H0;
      int B = this.H1;
      int C = this.H2;
      int D = this.H3;
      int E = this.H4;
      int idx = 0;

      // Four groups of four passes with five steps each cover all 80 words, leaving idx at 80.
      // Each step updates one register and rotates another left by 30, so the roles move instead
      // of the values and repeat after five steps.
      int j;
      for(j = 0; j < 4; ++j) {
         E += (A << 5 | A >>> 27) + f(B, C, D) + this.words[idx++] + 1518500249;
         B = B << 30 | B >>> 2;
         D += (E << 5 | E >>> 27) + f(A, B, C) + this.words[idx++] + 1518500249;
         A = A << 30 | A >>> 2;
         C += (D << 5 | D >>> 27) + f(E, A, B) + this.words[idx++] + 1518500249;
         E = E << 30 | E >>> 2;
         B += (C << 5 | C >>> 27) + f(D, E, A) + this.words[idx++] + 1518500249;
         D = D << 30 | D >>> 2;
         A += (B << 5 | B >>> 27) + f(C, D, E) + this.words[idx++] + 1518500249;
         C = C << 30 | C >>> 2;
      }

      for(j = 0; j < 4; ++j) {
         E += (A << 5 | A >>> 27) + h(B, C, D) + this.words[idx++] + 1859775393;
         B = B << 30 | B >>> 2;
         D += (E << 5 | E >>> 27) + h(A, B, C) + this.words[idx++] + 1859775393;
         A = A << 30 | A >>> 2;
         C += (D << 5 | D >>> 27) + h(E, A, B) + this.words[idx++] + 1859775393;
         E = E << 30 | E >>> 2;
         B += (C << 5 | C >>> 27) + h(D, E, A) + this.words[idx++] + 1859775393;
         D = D << 30 | D >>> 2;
         A += (B << 5 | B >>> 27) + h(C, D, E) + this.words[idx++] + 1859775393;
         C = C << 30 | C >>> 2;
      }

      for(j = 0; j < 4; ++j) {
         E += (A << 5 | A >>> 27) + g(B, C, D) + this.words[idx++] - 1894007588;
         B = B << 30 | B >>> 2;
         D += (E << 5 | E >>> 27) + g(A, B, C) + this.words[idx++] - 1894007588;
         A = A << 30 | A >>> 2;
         C += (D << 5 | D >>> 27) + g(E, A, B) + this.words[idx++] - 1894007588;
         E = E << 30 | E >>> 2;
         B += (C << 5 | C >>> 27) + g(D, E, A) + this.words[idx++] - 1894007588;
         D = D << 30 | D >>> 2;
         A += (B << 5 | B >>> 27) + g(C, D, E) + this.words[idx++] - 1894007588;
         C = C << 30 | C >>> 2;
      }

      for(j = 0; j <= 3; ++j) {
         E += (A << 5 | A >>> 27) + h(B, C, D) + this.words[idx++] - 899497514;
         B = B << 30 | B >>> 2;
         D += (E << 5 | E >>> 27) + h(A, B, C) + this.words[idx++] - 899497514;
         A = A << 30 | A >>> 2;
         C += (D << 5 | D >>> 27) + h(E, A, B) + this.words[idx++] - 899497514;
         E = E << 30 | E >>> 2;
         B += (C << 5 | C >>> 27) + h(D, E, A) + this.words[idx++] - 899497514;
         D = D << 30 | D >>> 2;
         A += (B << 5 | B >>> 27) + h(C, D, E) + this.words[idx++] - 899497514;
         C = C << 30 | C >>> 2;
      }

      // Feed-forward: the block result is added into the chaining words with 32-bit wraparound.
      this.H0 += A;
      this.H1 += B;
      this.H2 += C;
      this.H3 += D;
      this.H4 += E;
      this.wordCount = 0;

      // Only slots 0 to 15 are cleared because 16 to 79 are rewritten before use; the zeros matter
      // since after final padding processLength fills only slots 14 and 15.
      for(j = 0; j < 16; ++j) {
         this.words[j] = 0;
      }

   }

   @Override
   public Memoable copy() {
      return new SHA1Digest(this);
   }

   @Override
   public void reset(Memoable other) {
      // other must be a SHA1Digest, such as one made by copy, or the cast throws
      // ClassCastException.
      SHA1Digest d = (SHA1Digest)other;
      super.copyIn(d);
      this.copyState(d);
   }
}
