/*
 * Holds shared constants for the location package: integer codes, a service name string and a
 * storage path. No behavior lives here. Interface fields are implicitly static, so implementers
 * and callers read them directly.
 */
package com.baidu.location;

import android.os.Environment;

interface a0
{
  /**
   * byte_ and L both hold 1, so a comparison against either one matches the same value.
   */
  public final int byte_ = 1;
  public final int b = 204;
  public final int c_3 = 209;
  public final int case_ = 43;
  public final int char_ = 26;
  public final int d_3 = 0;
  public final int do_ = 25;
  public final int e_3 = 42;
  public final int else_ = 12;
  public final int f_3 = 52;
  public final int for_ = 2;
  public final int g_2 = 110;
  public final int goto_ = 14;
  public final int h_2 = 31;
  public final int if_ = 203;
  public final String i = "baidu_location_service";
  public final int int_ = 111;
  public final int j_2 = 206;
  public final int k_2 = 3;
  public final int l_2 = 101;
  public final int long_ = 202;
  public final int m_2 = 57;
  public final int n = 28;
  public final int new_ = 208;
  public final int o_2 = 23;
  public final int p = 27;
  public final int q_2 = 15;
  public final int r_2 = 4;
  public final int s_2 = 63;
  public final int t_2 = 201;
  public final int try_ = 92;
  public final int u_2 = 62;
  public final int v_2 = 91;
  public final int void_ = 24;
  public final int w_2 = 71;
  public final int x = 41;
  public final int y_2 = 81;
  public final int z_2 = 56;
  public final int A = 54;
  public final int B = 55;
  public final int C = 51;
  public final int D = 53;
  public final int E = 13;
  public final int F = 12000;
  public final int G = 22;
  public final int H = 65;
  public final int J = 207;
  public final int K = 21;
  public final int L = 1;
  public final int M = 61;
  public final int N = 64;
  public final int O = 5120;
  public final int P = 205;
  public final int Q = 11;
  public final String I = Environment.getExternalStorageDirectory().getPath() + "/baidu/tempdata";
}
