package crypto.rsa

class RsaBlockSizes(
    /*
     * 密钥的位数
     */
    keySize: Int
) : BlockSizes {

    /*
     * RSA 块的最大长度（字节数）
     */
    private val blockSize: Int

    /*
     * 要加密的原始数据的最大长度（字节数）
     */
    private val maxDataSize: Int

    init {
        // The key size must be whole bytes, or IllegalArgumentException is thrown.
        require(keySize % 8 == 0) { "'keySize' has to be divisible by 8." }

        blockSize = keySize / 8
        // For example, a 2048-bit key gives a 256-byte block and 245 bytes of data.
        maxDataSize = blockSize - 11
    }

    /**
     * 获取 RSA 块大小（字节数）
     *
     * @return RSA 块大小
     */
    override fun getBlockSize(): Int {
        return blockSize
    }

    /**
     * 获取 RSA 最大数据长度（字节数）
     *
     * @return RSA 最大数据长度
     */
    override fun getMaxDataSize(): Int {
        return maxDataSize
    }
}
