package app.crypto

//接口定義了兩個方法 decrypt() 和 decode()，用來處理字符串
interface StringDecoder {

    /**
     * Implementations map one whole string to another and choose the cipher themselves.
     */
    fun decrypt(data: String): String

    fun decode(data: String): String

}
