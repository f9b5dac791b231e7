/*
 * Finds where the audio frames of an MP3 file start once a leading Xing or Info header frame is
 * skipped. findFirstFramePosition steps over an ID3v2 tag if the file begins with one. It then has
 * skipFrame walk one MPEG frame, decoding the four-byte header with readBit, and scans that
 * frame's bytes for the Info or Xing marker. The file is opened read-only and closed by the
 * finally block on every path. The result is the second frame's offset when the marker is found,
 * and 0 in every other case.
 */
package com.up366.mobile.book.helper;

import com.alibaba.fastjson.util.IOUtils;
import com.up366.common.FileUtilsUp;
import com.up366.mobile.common.onlinelog.OpLog;

import java.io.IOException;
import java.io.RandomAccessFile;

public class Mp3HeaderHelper {

    /**
     * Returns 0 when the file is missing, is shorter than 10 bytes, has a first frame span over
     * 1024 bytes, or lacks the marker. An IOException from the reads propagates after the file is
     * closed.
     */
    public static int findFirstFramePosition(String filePath) throws IOException {
        if (!FileUtilsUp.isFileExists(filePath)) {
            return 0;
        }

        RandomAccessFile raFile = null;
        try {
            raFile = new RandomAccessFile(filePath, "r");

            byte[] tmpBuffer = new byte[10];
            int readLen = raFile.read(tmpBuffer);
            if (readLen != 10) {
                return 0;
            }

            // Bytes 0-2 matching the ID3v2 signature mean a tag comes first. Bytes 6-9 hold its
            // size as four 7-bit groups, not counting the 10 header bytes, hence the +10 below.
            if (tmpBuffer[0] == 0x49 && tmpBuffer[1] == 0x44 && tmpBuffer[2] == 0x33) {
                int tagLen = 0;
                //获取从6到9的byte，每一个都转换成正数，依次左移7位后或到一起
                //ID3标准规定了4bytes的大小必须每个byte的高位都是0
                tagLen |= tmpBuffer[6] & 0xFF;
                // Example: size bytes 00 00 02 01 give (2 << 7) | 1 = 257, so the frames are
                // sought at offset 267.
                tagLen <<= 7;
                tagLen |= tmpBuffer[7] & 0xFF;
                tagLen <<= 7;
                tagLen |= tmpBuffer[8] & 0xFF;
                tagLen <<= 7;
                tagLen |= tmpBuffer[9] & 0xFF;
                int total = tagLen + 10;//整个TAG的大小；
                raFile.seek(total);
            } else {
                raFile.seek(0);
            }

            long firstFrameOffset = raFile.getFilePointer();
            // Afterwards the pointer is past the first valid frame, or wherever skipFrame stopped
            // if the frame was cut off or no valid header turned up.
            skipFrame(raFile, 1);//只skip到第一帧
            long secondFrameOffset = raFile.getFilePointer();
            long bufferLen = secondFrameOffset - firstFrameOffset;
            // The span includes any bytes skipped before a valid header. Capping it at 1024 also
            // bounds the buffer allocated below.
            if (bufferLen > 1024) {
                OpLog.report("MP3-findFrame>1024", filePath);
                return 0;
            }
            // 如果存在Info或者是Xing字符串，就跳过第一帧,返回第二帧的位置.否则返回0
            raFile.seek(firstFrameOffset);
            byte[] tmpBuff = new byte[(int) bufferLen];
            raFile.read(tmpBuff);
            // Decoded with the platform default charset; only the presence of the ASCII words
            // matters.
            String frame = new String(tmpBuff).trim();
            if (frame.contains("Info") || frame.contains("Xing")) {
                return (int) secondFrameOffset;
            } else {
                return 0;
            }
        } finally {
            IOUtils.close(raFile);
        }
    }

    /**
     * Reads occupyBits bits, most significant first, from bit offset (bit 0 is the top bit of
     * buffer[0]) and returns them unsigned. Example: for bytes FF FB, offset 12 with 1 bit reads
     * the fifth bit of 11111011, which is 1. If the buffer ends first, the bits gathered so far
     * are returned. occupyBits must be at least 1.
     */
    private static int readBit(byte[] buffer, int offset, int occupyBits) {
        int result = 0;
        int startByte = offset / Byte.SIZE;
        int startBit = offset % Byte.SIZE;

        for (int i = startByte; i < buffer.length; i++) {
            int curByte = buffer[i];
            for (int j = startBit; j < Byte.SIZE; j++) {
                int bit = (curByte >> (Byte.SIZE - 1 - j)) & 0x01;
                result <<= 1;
                result |= bit;
                occupyBits--;
                if (occupyBits == 0) {
                    return result;
                }
            }
            startBit = 0;
        }
        return result;
    }

    /**
     * Advances raFile past up to framesToCheck valid frames, sliding forward over bytes that do
     * not form a valid header. It stops when fewer than 4 bytes remain, when a frame would run
     * past the end of the file, or once framesToCheck frames are skipped. The count and bitrate
     * sum only feed console output.
     */
    private static void skipFrame(RandomAccessFile raFile, int framesToCheck) throws IOException {
        int frameCount = 0;          //number of valid frames found
        long bitrateSum = 0;
        // Also reused for the 2-byte checksum read; the header fields are decoded before that
        // overwrite.
        byte[] frameRead = new byte[4];//这是首部的大小

        while (raFile.read(frameRead) == 4) {
            int ibits = readBit(frameRead, 0, 12);          //frame sync
            int mpegId = readBit(frameRead, 12, 1);          //1 for MPEG1 frame
            int bitLayer = readBit(frameRead, 13, 2);        //layer
            int protectionBit = readBit(frameRead, 15, 1);
            int bitRate = readBit(frameRead, 16, 4);         //bit rate index
            int sampleRate = readBit(frameRead, 20, 2);      //sampling frequency index
            int padding = readBit(frameRead, 22, 1);
            int channelMode = readBit(frameRead, 24, 2);

            // Protection bit 0 means a 2-byte checksum follows. It is consumed even for an invalid
            // header, leaving the pointer at the frame data.
            if (protectionBit == 0) {//现在根据protection_bit来读取校验码
                int readLen = raFile.read(frameRead, 0, 2);
                System.out.println("checksum : " + readLen);
            }
            //可选的校验码
            int checkCodeLen = 0;
            if (protectionBit == 0) {
                checkCodeLen = 2;//2 bytes for checkCode
            }

            // The 12 sync bits must be 0xffe or 0xfff. Layer 0, bit-rate indexes 0 and 15, and
            // sample-rate index 3 are rejected.
            if (ibits >= 0xffe && bitLayer != 0 && bitRate != 0 && bitRate != 15 && sampleRate != 3) {
                // Valid header precondition present
                int bitRateKbps = 0;
                if (bitLayer == 3) {
                    bitRateKbps = 32 * bitRate;
                } else if (bitLayer == 2) {
                    switch (bitRate) {
                        case 1:
                            bitRateKbps = 32;
                            break;
                        case 2:
                            bitRateKbps = 48;
                            break;
                        case 3:
                            bitRateKbps = 56;
                            break;
                        case 4:
                            bitRateKbps = 64;
                            break;
                        case 5:
                            bitRateKbps = 80;
                            break;
                        case 6:
                            bitRateKbps = 96;
                            break;
                        case 7:
                            bitRateKbps = 112;
                            break;
                        case 8:
                            bitRateKbps = 128;
                            break;
                        case 9:
                            bitRateKbps = 160;
                            break;
                        case 10:
                            bitRateKbps = 192;
                            break;
                        case 11:
                            bitRateKbps = 224;
                            break;
                        case 12:
                            bitRateKbps = 256;
                            break;
                        case 13:
                            bitRateKbps = 320;
                            break;
                        case 14:
                            bitRateKbps = 384;
                            break;
                    }
                } else if (mpegId == 1) {
                    // Layer value 1 with mpegId 1: index 11 gives 1 << 7 = 128 plus (10 & 3) << 5
                    // = 64, so 192; index 9 gives 128.
                    bitRateKbps = (1 << (((bitRate - 1) >> 2) + 5));
                    bitRateKbps += (((bitRate - 1) & 3) << (((bitRate - 1) >> 2) + 3));
                } else {
                    // Layer value 1 with mpegId 0: indexes 1-3 give 8, 16, 24. Index 8 gives 1 <<
                    // 6 = 64, and index 10 gives 64 + (3 << 5) = 160.
                    if (bitRate < 4) {
                        bitRateKbps = 8 * bitRate;
                    } else {
                        bitRateKbps = (1 << ((bitRate >> 2) + 4));
                        switch (bitRate & 3) {
                            case 0:
                                break;
                            case 1:
                                bitRateKbps += (1 << ((bitRate >> 2) + 4));
                                break;
                            case 2:
                                bitRateKbps += (3 << ((bitRate >> 2) + 3));
                                break;
                            case 3:
                                bitRateKbps += (1 << ((bitRate >> 2) + 4));
                                bitRateKbps -= (1 << ((bitRate >> 2) + 2));
                                break;
                        }
                    }
                }
                // all information is now gathered
                if (bitRateKbps != 0) {
                    // The sample-rate index picks a base value, doubled for mpegId 1, so index 0
                    // becomes 4410.
                    int[] freqs = {2205, 2400, 1600};
                    int freq = freqs[sampleRate];
                    if (mpegId == 1) {
                        freq <<= 1;
                    }
                    // Example: 128 kbps at freq 4410 gives 128 * 14400 / 4410 = 417 after integer
                    // division, halved to 208 when channelMode is 3.
                    int frameSize = bitRateKbps * 14400 / freq;   //Data size + padding size
                    if (channelMode == 3) {
                        frameSize >>= 1;
                    }
                    // Removes the header and checksum bytes already read and adds the padding
                    // byte: 417 with no checksum and padding 1 leaves 414 bytes to skip.
                    frameSize -= 4 + checkCodeLen - padding;  //4 bytes for header
                    long pos = raFile.getFilePointer(); //position at frame header
                    pos = pos - 4 - checkCodeLen;
                    // A frame running past the end stops the scan, leaving the pointer just after
                    // the header and any checksum.
                    if (raFile.getFilePointer() + frameSize > raFile.length()) {     //precondition frame size
                        System.out.println("MP3: warning: cut MPEG frame at end of file " +
                                "(frame header offset = " + pos + ", data length = " + frameSize + ")");
                        System.out.println("MP3: file parsing completed!\nMP3: valid MPEG frames found: " + frameCount);
                        if (frameCount != 0) {
                            System.out.println("MP3: average frame bitrate: " +
                                    bitrateSum / frameCount + "kbit\n");
                        }

                        break;//如果帧中断，退出；
                    }
                    raFile.seek(raFile.getFilePointer() + frameSize);
                    bitrateSum += bitRateKbps;
                    // The count rises before the comparison, so framesToCheck of 1 stops right
                    // after the first valid frame.
                    if (++frameCount >= framesToCheck) {
                        break;
                    }
                }
            } else {
                long pos = raFile.getFilePointer() - 4 - checkCodeLen;//invalid header information
                System.out.println("MP3: warning: invalid MPEG header in frame at offset " + pos);
                // The next read starts 2 bytes after the rejected header, or 4 bytes after it when
                // a checksum was also read.
                raFile.seek(raFile.getFilePointer() - 2);
            }
        } // end of while
    }
}
