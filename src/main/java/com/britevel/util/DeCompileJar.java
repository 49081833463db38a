/*
 * Copies each jar entry into classFilePath, then runs the external jad.exe tool on each extracted
 * .class file with output under javaFilePath. isInside rejects names that resolve outside either
 * base directory. createPath makes the parent directories before each file is written.
 */
package com.britevel.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

public class DeCompileJar
{
   private String classFilePath="";
   private String javaFilePath="";
   private String jarFile="";

  public static void main(String[] args)
  {
    DeCompileJar deCompileJar = new DeCompileJar("D:\\Project_Java\\eLearning\\classes\\","D:\\Project_Java\\eLearning\\java_source\\","D:\\Project_Java\\eLearning\\classes1.jar");
    deCompileJar.doit();
  }

   public DeCompileJar(String classFilePath,String javaFilePath,String jarFile)
   {
      this.classFilePath = classFilePath;
      this.javaFilePath = javaFilePath;
      this.jarFile    = jarFile;
   }

   public void doit()
   {
   try
    {
      JarInputStream jin = new JarInputStream(new FileInputStream(jarFile));
      JarEntry je = null;
      while((je=jin.getNextJarEntry())!=null)
      {
        // Each entry has its own try, so a failing entry is printed and the loop moves on.
        try
        {
          if (!isInside(classFilePath,je.getName()) || !isInside(javaFilePath,je.getName()))
          {
            System.out.println("skipped entry: "+je.getName());
            continue;
          }
          createPath(classFilePath,je.getName());
          System.out.println(je.getName());
          // Base and entry name are joined as plain strings, here and in isInside, so
          // classFilePath must end with a separator.
          FileOutputStream fout = new FileOutputStream(classFilePath+je.getName());
          try
          {
            FileUtil.copyStream(jin,fout);
            jin.closeEntry();
          }
          finally
          {
            fout.close();
          }

          if (je.getName().toLowerCase().endsWith(".class"))
          {
            createPath(javaFilePath,je.getName());
            String tempPath = je.getName();
            // tempPath becomes the entry's directory, so com/x/A.class gives com/x. A name without
            // a slash, such as A.class, is turned into "" below, so the output goes straight into
            // javaFilePath.
            if (tempPath.lastIndexOf("/") != -1)
            {
              tempPath = tempPath.substring(0,tempPath.lastIndexOf("/"));
            }
            System.out.println(tempPath);

            if (tempPath.toLowerCase().endsWith(".class") && tempPath.lastIndexOf("\\") !=-1)
            {
              tempPath = tempPath.substring(0,tempPath.lastIndexOf("\\"));
            }
            else if (tempPath.toLowerCase().endsWith(".class") && tempPath.lastIndexOf("\\") ==-1)
            {
               tempPath="";
            }

            String cmd = "jad.exe -s .java -d "+javaFilePath+tempPath+" "+classFilePath+je.getName();
            System.out.println(cmd);
            // The array form passes each argument as is, without splitting on spaces, and cmd is
            // only printed. exec returns without waiting for the tool to finish.
            Runtime.getRuntime().exec(new String[] {"jad.exe","-s",".java","-d",javaFilePath+tempPath,classFilePath+je.getName()});
          }
        }
        catch (Exception exz)
        {
          System.out.println(exz.getMessage());
        }
      }
      jin.close();
     }
     catch (Exception ex)
     {
      System.out.println("error in extractJarFile() \r\n"+ex.getMessage());
     }
  }
  private boolean isInside(String base,String file)
      throws IOException
  {
    // Canonical paths resolve ".." and links, so an entry like ../x falls outside base and is
    // rejected. The separator on prefix stops a sibling such as base2 from matching base.
    String basePath = new File(base).getCanonicalPath();
    String target = new File(base+file).getCanonicalPath();
    String prefix = basePath.endsWith(File.separator) ? basePath : basePath+File.separator;
    return target.equals(basePath) || target.startsWith(prefix);
  }
  //建立目錄
  private void createPath(String path,String file)
      throws IOException
  {
    // Names without "/" need no directory. The result of mkdirs is not checked.
    if (file.lastIndexOf("/") != -1)
    {
      file = file.substring(0,file.lastIndexOf("/"));
      File md=new File(path+file);
      if(!md.exists())
          md.mkdirs();
    }
  }

}
