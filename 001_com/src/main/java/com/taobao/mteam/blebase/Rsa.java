/*
 * Performs modular exponentiation (value^be mod bm) on BigIntegers and converts between numbers
 * and bytes or characters, least significant byte first. The byte-array decrypt, which the scan
 * callback uses together with byteReverse, returns up to 16 bytes or null on error. The string
 * variants catch exceptions and return the result reached so far, or an empty string if none was
 * reached.
 */
package com.taobao.mteam.blebase;

import java.math.BigInteger;

/**
 * RSA加密解密
 *
 */
public class Rsa {
    
    public static String decrypt(BigInteger bi,BigInteger be, BigInteger bm){
    	String result = "";
    	  
	    	//执行解密
			try{
				BigInteger resultBigInteger = bi.modPow(be, bm);
				//结果数字回译
				StringBuilder sb = new StringBuilder();
				
				BigInteger shifter = new BigInteger("256");
				// Each step peels off the lowest byte as a char, so the number's least significant
				// byte becomes the first character.
				while(resultBigInteger.bitCount()>0){
					BigInteger[] divideRemainder = resultBigInteger.divideAndRemainder(shifter);
					resultBigInteger = divideRemainder[0];
					sb.append((char) divideRemainder[1].intValue() );
				}
				result = sb.toString();
			} catch (Exception e){
				
			}
			
    	return result;
    }
    
    public static String decrypt(String str, BigInteger be, BigInteger bm){
    	String result = "";
    	try{
			// The input string is parsed as a hexadecimal number.
			result=decrypt(new BigInteger(str, 16), be, bm);
    	} catch (Exception e){
			
		}
    	return result;
    }
    
    public static String encrypt(String source, BigInteger be, BigInteger bm){
    	String result = "";
    	try{
	    	byte bytes[]=source.getBytes();
	    	
	    	//待加密的字符串转换的整数
	    	BigInteger sum = new BigInteger("0");
	    	BigInteger shifter = new BigInteger("256");
	    	BigInteger factor=new BigInteger("1");
	    	// Builds the number with byte i multiplied by 256^i, so "AB" (65, 66) gives 65 +
	    	// 66*256 = 16961.
	    	for(int i=0;i<bytes.length;i++){
	    		
	    		String value=Integer.valueOf(bytes[i]).toString();
	    		BigInteger singleInteger=new BigInteger(value);
	    		singleInteger=singleInteger.multiply(factor);
	    		sum = sum.add(singleInteger);
	    		factor = factor.multiply(shifter);
	    	}
	    	
	    	BigInteger dst = sum.modPow(be, bm);
	    	// Returns lowercase hex without leading zeros.
	    	result=dst.toString(16);
    	} catch (Exception e){
			
		}
    	return result;
    }
    
    public static byte[] decrypt(byte[] bytes, BigInteger be, BigInteger bm) {
    	//执行解密
	    byte[] ddst = null;
	    try {
	    	// new BigInteger(bytes) reads the array as big-endian two's complement, which is why
	    	// byteReverse puts a zero byte first.
	    	BigInteger resultBigInteger = new BigInteger(bytes).modPow(be, bm);
	    	// Positions that are not filled stay zero when the result has fewer than 16 bytes, and
	    	// ddst[0] holds the lowest byte.
	    	ddst= new byte[16];
	    	int k = 0;
			BigInteger shifter = new BigInteger("256");
			while(resultBigInteger.bitCount()>0 && k < 16){
				BigInteger[] divideRemainder = resultBigInteger.divideAndRemainder(shifter);
				resultBigInteger = divideRemainder[0];
				ddst[k++] = (byte) divideRemainder[1].intValue();
			}
		} catch (Exception e) {
			ddst = null;
		}
		
		return ddst;
    }
    
    public static byte[] byteReverse(byte[] src) {
    	// Returns a new array one byte longer, holding a leading 0 and then src reversed, so
    	// {1,2,3} gives {0,3,2,1}; the leading zero keeps the BigInteger non-negative.
    	byte[] dest = new byte[src.length + 1];
		dest[0] = 0;
		for (int i=1; i<=src.length; i++) {
			dest[i] = src[src.length-i];
		}
		return dest;
	}
}
