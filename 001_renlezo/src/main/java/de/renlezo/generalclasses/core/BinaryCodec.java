/*
 * Converts between bytes and text: a hex form in which every byte is stored shifted by 128,
 * standard Base64 decoding, and plain hex to int. hexToBytes undoes exactly what bytesToHex
 * writes, so the two work as a pair. Parse failures are wrapped in an Exception carrying the
 * offending text and rethrown through throwUnchecked, so callers receive a checked Exception that
 * no method declares.
 */
package de.renlezo.generalclasses.core;

/**
 * support for HEX and BASE64 binary<->text converters
 */
public final class BinaryCodec
{

    /**
     * Reads two characters per output byte, so an odd-length input drops its last character and an
     * empty string gives an empty array. Each pair is shifted down by 128: "80" parses to 128,
     * byteValue gives -128, minus 128 is -256, and the byte cast yields 0.
     */
    public static byte[] hexToBytes(String hexString)
    {
    	try{
        byte[] result = new byte[hexString.length() / 2];
        try{
            for(int i = 0; i< result.length; i++)
            {
                int arrayIndex = i << 1;
                String byteAsString = hexString.substring(arrayIndex, arrayIndex + 2);
                int unsignedByte = parseHexByte(byteAsString);
                result[i] = (byte) (unsignedByte - 128);
            }
            return result;
        }catch (Exception e)
        {
            throw new Exception("Could not convert hex string '" + hexString + "' to byte array", e);
        }
    	}catch (Exception e)
    	{
    		throw throwUnchecked(e);
    	}
    }

    /**
     * The "#" prefix makes Integer.decode read the pair as hexadecimal in either case, and values
     * 128 to 255 wrap to negative through byteValue.
     */
    private static byte parseHexByte(String byteAsString)
    {
    	try{
        try{
            Integer value = Integer.decode("#" + byteAsString);
            return value.byteValue();
        }catch (Exception e)
        {
            throw new Exception("Could not decode string '" + byteAsString + "'", e);
        }
    	}catch (Exception e)
    	{
    		throw throwUnchecked(e);
    	}
    }

    /**
     * Shifts each byte up by 128 into 0..255 and writes two lowercase hex digits, so byte 0
     * becomes "80" and 127 becomes "ff". A null separator means none; otherwise it goes only
     * between bytes, never after the last.
     */
    public static String bytesToHex(byte[] bytes, String separator)
    {
        StringBuffer result = new StringBuffer();
        for(int i = 0; i < bytes.length; i++)
        {
            int unsignedValue = bytes[i] + 128;
            String hexValue = Integer.toHexString(unsignedValue);

            // Values below 16 get a leading zero so every byte takes exactly two characters, which
            // hexToBytes relies on when it reads fixed pairs.
            if (hexValue.length() >= 2){
                result.append(hexValue);
            }else{
                result.append("0" + hexValue);
            }
            if (separator != null){
                if (i < bytes.length - 1){
                    result.append(separator);
                }
            }
        }
        return result.toString();
    }


    public static byte[] base64Decode(String encodedString)
    {
        char[] characters = encodedString.toCharArray();

        char[] base64DigitArray = new char[64];
        {
            int arrayIndex = 0;
            for (char ch = 'A'; ch <= 'Z';     ch++) {
                base64DigitArray[arrayIndex++] = ch;
            }
            for (char ch = 'a'; ch <= 'z';     ch++) {
                base64DigitArray[arrayIndex++] = ch;
            }
            for (char ch = '0'; ch <= '9';     ch++) {
                base64DigitArray[arrayIndex++] = ch;
            }
            base64DigitArray[arrayIndex++] = '+';
            base64DigitArray[arrayIndex]   = '/';
        }

        // Reverse table over the 128 ASCII codes: unused slots hold 0xFF, which reads back as a
        // negative byte and marks an invalid character.
        byte[] base64DigitTable = new byte[128];
        {
            for (int i = 0; i < base64DigitTable.length; i++) {
                base64DigitTable[i] = (byte) 0xFF;
            }
            for (byte i = 0; i < 64; i++) {
                base64DigitTable[base64DigitArray[i]] = i;
            }
        }



        int base64Length = characters.length;
        if (base64Length % 4 != 0)
        {
            throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
        }

        while (base64Length > 0 && characters[base64Length - 1] == '=')
        {
            base64Length--;
        }

        // After the trailing '=' are removed, each remaining digit holds 6 bits, so n digits give
        // n*6/8 whole bytes: 4 digits give 3, 3 give 2, and 2 give 1.
        int numberOfOriginalBytes = base64Length * 3 / 4;

        byte[] result = new byte[numberOfOriginalBytes];
        int sourceIndex = 0;
        int destinationIndex = 0;
        while(sourceIndex < base64Length) {
            char characterByte1 = characters[sourceIndex++];
            char characterByte2 = characters[sourceIndex++];

            // A missing third or fourth digit in the last group counts as 'A', value 0, so the bit
            // arithmetic stays uniform; the surplus bytes it yields are never written.
            char characterByte3 = 'A';
            if (sourceIndex < base64Length)
            {
                characterByte3 = characters[sourceIndex++];
            }

            char characterByte4 = 'A';
            if (sourceIndex < base64Length)
            {
                characterByte4 = characters[sourceIndex++];
            }
            if (characterByte1 > 0x7f || characterByte2 > 0x7f || characterByte3 > 0x7f || characterByte4 > 0x7f)
            {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }

            byte byte1 = base64DigitTable[characterByte1];
            byte byte2 = base64DigitTable[characterByte2];
            byte byte3 = base64DigitTable[characterByte3];
            byte byte4 = base64DigitTable[characterByte4];
            if (byte1 < 0 || byte2 < 0 || byte3 < 0 || byte4 < 0) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }

            // combine four 6 bit values into three bytes
            int value1 = byte1 << 2 | byte2 >>> 4;
            // Example: digits 19, 22, 5 and 46 give value1 = 76|1 = 77, value2 = 96|1 = 97 and
            // value3 = 64|46 = 110; the byte casts below keep only the low 8 bits.
            int value2 = (byte2 & 0xf) << 4 | byte3 >>> 2;
            int value3 = (byte3 & 0x3) << 6 | byte4;

            result[destinationIndex++] = (byte) value1;

                if (destinationIndex < numberOfOriginalBytes)
                {
                    result[destinationIndex++] = (byte) value2;
                }

                if (destinationIndex < numberOfOriginalBytes)
                {
                    result[destinationIndex++] = (byte) value3;
                }

        }
        return result;
    
    }

	/**
	 * Reads the text as a hexadecimal int through the "#" prefix, e.g. "1a" gives 26; non-hex text
	 * or a value beyond the int range raises an exception wrapped with the input.
	 */
	public static int hexToInt(String hashCodeData)
	{
		try{
			try{
			Integer decode = Integer.decode("#" + hashCodeData );
			return decode;
			}catch(Exception e)
			{
				throw new Exception("Could not decode string '" + hashCodeData + "' to int", e);
			}
		}catch (Exception e)
		{
			throw throwUnchecked(e);
		}
	}

    /**
     * Throws the given exception unchanged without having to declare it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException throwUnchecked(Throwable thrown) throws T
    {
        // Type erasure makes the cast to T a no-op, so the throwable propagates unchanged; the
        // RuntimeException return type only lets callers write "throw throwUnchecked(e)".
        throw (T) thrown;
    }


}
