package com.galnovex.yht.sdkutils;

/**
 * @description sdk properties文件读取类
 */


public class CasClientPropertyUtil extends YhtClientPropertyUtil{
}
