/*
 * Models an H.264 avcC decoder configuration record: four header bytes, a NAL length-size field,
 * lists of sequence and picture parameter sets, and, for profiles 100, 110, 122 and 144, chroma
 * and bit-depth fields plus SPS extension sets. The ByteBuffer constructor parses from the
 * buffer's position. write serialises the same layout, and getSize predicts how many bytes write
 * emits, so all three must change together. Reserved padding bits are stored rather than assumed,
 * so a parsed record writes back its original bits.
 */
package media.avc;

import media.iso.TypeReader;
import media.iso.TypeWriter;
import media.mp4.descriptors.BitReader;
import media.mp4.descriptors.BitWriter;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class AvcDecoderConfigurationRecord {
    public int configurationVersion;
    public int avcProfileIndication;
    public int profileCompatibility;
    public int avcLevelIndication;
    public int lengthSizeMinusOne;
    public List<byte[]> sequenceParameterSets;
    public List<byte[]> pictureParameterSets;

    /**
     * Parsing clears this when fewer than 4 bytes remain after the picture sets. That drops the
     * extension block from write and getSize even for high profiles.
     */
    public boolean hasExts = true;
    public int chromaFormat = 1;
    public int bitDepthLumaMinus8 = 0;
    public int bitDepthChromaMinus8 = 0;
    public List<byte[]> sequenceParameterSetExts = new ArrayList<>();
    /**
     * Each padding default is all ones for its width (6, 3, 6, 5 and 5 bits), so a record built
     * with the no-arg constructor writes reserved bits set to 1.
     */
    public int lengthSizeMinusOnePaddingBits = 63;
    public int numberOfSequenceParameterSetsPaddingBits = 7;
    public int chromaFormatPaddingBits = 63;
    public int bitDepthLumaMinus8PaddingBits = 31;
    public int bitDepthChromaMinus8PaddingBits = 31;

    public AvcDecoderConfigurationRecord () {
        sequenceParameterSets = new ArrayList<>();
        pictureParameterSets = new ArrayList<>();
    }

    public AvcDecoderConfigurationRecord (ByteBuffer content) {
        configurationVersion = TypeReader.readUInt8(content);
        avcProfileIndication = TypeReader.readUInt8(content);
        profileCompatibility = TypeReader.readUInt8(content);
        avcLevelIndication = TypeReader.readUInt8(content);

        // The first packed byte splits into 6 padding bits and a 2-bit length field. The next
        // splits into 3 padding bits and a 5-bit SPS count, so at most 31 sequence sets can be
        // read.
        BitReader br = new BitReader(content);
        lengthSizeMinusOnePaddingBits = br.readBits(6);
        lengthSizeMinusOne = br.readBits(2);
        numberOfSequenceParameterSetsPaddingBits = br.readBits(3);

        int numOfSequenceParameterSets = br.readBits(5);
        sequenceParameterSets = new ArrayList<>(numOfSequenceParameterSets);
        for (int i = 0; i < numOfSequenceParameterSets; i++) {
            // Each set is a 16-bit length followed by that many bytes. A truncated buffer makes
            // content.get throw BufferUnderflowException.
            byte[] sequenceParameterSetNALUnit = new byte[TypeReader.readUInt16(content)];
            content.get(sequenceParameterSetNALUnit);
            sequenceParameterSets.add(sequenceParameterSetNALUnit);
        }
        long numOfPictureParameterSets = TypeReader.readUInt8(content);
        pictureParameterSets = new ArrayList<>();
        for (int i = 0; i < numOfPictureParameterSets; i++) {
            byte[] pictureParameterSetNALUnit = new byte[TypeReader.readUInt16(content)];
            content.get(pictureParameterSetNALUnit);
            pictureParameterSets.add(pictureParameterSetNALUnit);
        }

        // For example, a baseline record ending right after its picture sets leaves 0 bytes, so
        // hasExts becomes false.
        if (content.remaining() < 4) {
            hasExts = false;
        }

        if (hasExts && (avcProfileIndication == 100 || avcProfileIndication == 110 || avcProfileIndication == 122 || avcProfileIndication == 144)) {
            br = new BitReader(content);
            chromaFormatPaddingBits = br.readBits(6);
            chromaFormat = br.readBits(2);
            bitDepthLumaMinus8PaddingBits = br.readBits(5);
            bitDepthLumaMinus8 = br.readBits(3);
            bitDepthChromaMinus8PaddingBits = br.readBits(5);
            bitDepthChromaMinus8 = br.readBits(3);

            long numOfSequenceParameterSetExt = TypeReader.readUInt8(content);
            for (int i = 0; i < numOfSequenceParameterSetExt; i++) {
                byte[] sequenceParameterSetExtNALUnit = new byte[TypeReader.readUInt16(content)];
                content.get(sequenceParameterSetExtNALUnit);
                sequenceParameterSetExts.add(sequenceParameterSetExtNALUnit);
            }
        } else {
            // -1 marks these fields as absent. write skips them under the same condition.
            chromaFormat = -1;
            bitDepthLumaMinus8 = -1;
            bitDepthChromaMinus8 = -1;
        }

    }

    public void write(ByteBuffer bb) {
        TypeWriter.writeUInt8(bb, configurationVersion);
        TypeWriter.writeUInt8(bb, avcProfileIndication);
        TypeWriter.writeUInt8(bb, profileCompatibility);
        TypeWriter.writeUInt8(bb, avcLevelIndication);
        BitWriter bw = new BitWriter(bb);
        bw.writeBits(lengthSizeMinusOnePaddingBits, 6);
        bw.writeBits(lengthSizeMinusOne, 2);
        bw.writeBits(numberOfSequenceParameterSetsPaddingBits, 3);
        // The SPS count is written in 5 bits, so a list longer than 31 does not fit, while the
        // picture and extension counts get a full byte each.
        bw.writeBits(sequenceParameterSets.size(), 5);
        for (byte[] sequenceParameterSet : sequenceParameterSets) {
            TypeWriter.writeUInt16(bb, sequenceParameterSet.length);
            bb.put(sequenceParameterSet);
        }
        TypeWriter.writeUInt8(bb, pictureParameterSets.size());
        for (byte[] pictureParameterSet : pictureParameterSets) {
            TypeWriter.writeUInt16(bb, pictureParameterSet.length);
            bb.put(pictureParameterSet);
        }

        if (hasExts && (avcProfileIndication == 100 || avcProfileIndication == 110 || avcProfileIndication == 122 || avcProfileIndication == 144)) {
            bw = new BitWriter(bb);
            bw.writeBits(chromaFormatPaddingBits, 6);
            bw.writeBits(chromaFormat, 2);
            bw.writeBits(bitDepthLumaMinus8PaddingBits, 5);
            bw.writeBits(bitDepthLumaMinus8, 3);
            bw.writeBits(bitDepthChromaMinus8PaddingBits, 5);
            bw.writeBits(bitDepthChromaMinus8, 3);
            TypeWriter.writeUInt8(bb, sequenceParameterSetExts.size());
            for (byte[] sequenceParameterSetExt : sequenceParameterSetExts) {
                TypeWriter.writeUInt16(bb, sequenceParameterSetExt.length);
                bb.put(sequenceParameterSetExt);
            }
        }

    }

    public long getSize() {
        // 6 covers the four header bytes and the two packed bytes, and each set adds a 2-byte
        // length prefix. For example, one 20-byte SPS and one 4-byte PPS give 6 + 22 + 1 + 6 = 35
        // bytes.
        long size = 6;
        for (byte[] sequenceParameterSet : sequenceParameterSets) {
            size += 2 + sequenceParameterSet.length;
        }

        size += 1;
        for (byte[] pictureParameterSet : pictureParameterSets) {
            size += 2 + pictureParameterSet.length;
        }
        if (hasExts && (avcProfileIndication == 100 || avcProfileIndication == 110 || avcProfileIndication == 122 || avcProfileIndication == 144)) {
            // These are the three packed chroma and bit-depth bytes plus the one-byte extension
            // count.
            size += 4;
            for (byte[] sequenceParameterSetExt : sequenceParameterSetExts) {
                size += 2 + sequenceParameterSetExt.length;
            }
        }
        return size;
    }

    @Override
    public String toString() {
        return "AvcDecoderConfigurationRecord{" +
                "configurationVersion=" + configurationVersion +
                ", avcProfileIndication=" + avcProfileIndication +
                ", profileCompatibility=" + profileCompatibility +
                ", avcLevelIndication=" + avcLevelIndication +
                ", lengthSizeMinusOne=" + lengthSizeMinusOne +
                ", hasExts=" + hasExts +
                ", chromaFormat=" + chromaFormat +
                ", bitDepthLumaMinus8=" + bitDepthLumaMinus8 +
                ", bitDepthChromaMinus8=" + bitDepthChromaMinus8 +
                ", lengthSizeMinusOnePaddingBits=" + lengthSizeMinusOnePaddingBits +
                ", numberOfSequenceParameterSetsPaddingBits=" + numberOfSequenceParameterSetsPaddingBits +
                ", chromaFormatPaddingBits=" + chromaFormatPaddingBits +
                ", bitDepthLumaMinus8PaddingBits=" + bitDepthLumaMinus8PaddingBits +
                ", bitDepthChromaMinus8PaddingBits=" + bitDepthChromaMinus8PaddingBits +
                '}';
    }
}
