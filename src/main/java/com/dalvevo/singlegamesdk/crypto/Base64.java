/*
 * Encodes a byte array in the 4-for-3 text form, mapping each 6-bit group through ENCODE_TABLE and
 * filling unused output slots with a pad byte; DesCipher passes its ciphertext through it.
 */
package com.dalvevo.singlegamesdk.crypto;

public final class Base64 {
	/**
	 * 64 entries, one per 6-bit value, so every masked index in encode falls inside the table.
	 */
	protected static byte[] ENCODE_TABLE = {  
           65,  66,  67,  68, 69,  70,  71,  72,  73,  74,  75,  76,  77,  78,  
          79,  80,  81,  82,  83,  84,  85,  86,  87,  88,  89,  90,  97,  98,  
          99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112,  
         113, 114, 115, 116, 117, 118, 119, 120, 121, 122,  48,  49,  50,  51,  
          52,  53,  54,  55,  56,  57,  43,  47
    }; 
    /**
     * Reverse lookup indexed by an output byte, filled by the static block; 128 slots are enough
     * because every table value is below 128.
     */
    protected static byte[] DECODE_TABLE = new byte[128];
    
    static {  
        for (int i = 0; i < ENCODE_TABLE.length; i++)  
            DECODE_TABLE[ENCODE_TABLE[i]] = (byte) i;  
    } 
    
    public static final byte[] encode(byte [] data) {  
        byte[] encode;
        if(data == null) {  
            return null;
        } 
        else {  
        	//+2 is for remaining bytes  
            encode = new byte[((data.length + 2) / 3) * 4];   
            int arrayIndex = 0;
            int dataIndex;
            // Handles only full 3-byte groups; for a length of 4 the loop runs once and leaves
            // dataIndex at 3 for the tail code below.
            for(dataIndex = 0; dataIndex < (data.length - 2); dataIndex += 3) {  
                // Java widens a negative byte with sign bits, so every index is masked to 6 bits;
                // for input 0x01 0x02 0x03 the four indices are 0, 16, 8 and 3.
                encode[arrayIndex++] = (byte)ENCODE_TABLE[(data[dataIndex] >>> 2) & 0x3F];  
                encode[arrayIndex++] = (byte)ENCODE_TABLE[((data[dataIndex] << 4) & 0x3F) | ((data[dataIndex + 1] >>> 4) & 0x0F)];  
                encode[arrayIndex++] = (byte)ENCODE_TABLE[((data[dataIndex + 1] << 2) & 0x3F) | ((data[dataIndex + 2] >>> 6) & 0x03)]; 
                encode[arrayIndex++] = (byte)ENCODE_TABLE[data[dataIndex + 2] & 0x3F];  
            }  

            // one or two bytes left  
            if(dataIndex < data.length)  
            {  
                // One leftover byte yields two table bytes and two pads, two leftover bytes yield
                // three table bytes and one pad.
                encode[arrayIndex++] = (byte)ENCODE_TABLE[(data[dataIndex] >>> 2) & 0x3F];  
                if(dataIndex < data.length - 1) {  
                    encode[arrayIndex++] = (byte)ENCODE_TABLE[((data[dataIndex] << 4) & 0x3F) | ((data[dataIndex + 1] >>> 4) & 0x0F)];  
                    encode[arrayIndex++] = (byte)ENCODE_TABLE[(data[dataIndex + 1] << 2) & 0x3F];  
                }  
                else  
                    encode[arrayIndex++] = (byte)ENCODE_TABLE[(data[dataIndex] << 4) & 0x3F];  
            }  

            // padding with '='  
            while(arrayIndex < encode.length)  
                encode[arrayIndex++] = 61;  
        }  

        return encode;  
    }
}
