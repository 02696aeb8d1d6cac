package crypto.rsa

/**
 * An RSA block length and the largest payload that fits in it.
 */
interface BlockSizes {

    /**
     * 获取 RSA 块大小（字节数）
     *
     * @return RSA 块大小
     */
    fun getBlockSize(): Int

    /**
     * 获取 RSA 最大数据长度（字节数）
     *
     * @return RSA 最大数据长度
     */
    fun getMaxDataSize(): Int
}
