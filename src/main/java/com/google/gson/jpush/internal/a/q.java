/*
 * Builds adapters for object types by reflecting over the declared fields of a class and of each
 * superclass up to Object. Factory method a(context, type) gets a constructor from a_3 and a map
 * from JSON name to bound field, then wraps both in an s. Each field is checked against the
 * excluder c for both directions. It is named either by its naming annotation or by the policy
 * b_3. Its adapter is later picked by access$7100, which prefers an annotation adapter. A name
 * claimed twice makes building the map throw.
 */
package com.google.gson.jpush.internal.a;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class q implements com.google.gson.jpush.am {
   private static final String z;
   /**
    * Package-visible so access$7100 can pass it on when resolving annotation adapters; it also
    * supplies the constructor in a(context, type).
    */
   final com.google.gson.jpush.internal.f a_3;
   private final com.google.gson.jpush.j b_3;
   private final com.google.gson.jpush.internal.s c;

   public q(com.google.gson.jpush.internal.f constructorConstructor, com.google.gson.jpush.j fieldNamingPolicy, com.google.gson.jpush.internal.s excluder) {
      this.a_3 = constructorConstructor;
      this.b_3 = fieldNamingPolicy;
      this.c = excluder;
   }

   // Picks the adapter for a field, preferring the one given by its adapter annotation.
   static com.google.gson.jpush.al access$7100(q factory, com.google.gson.jpush.k context, Field field, com.google.gson.jpush.a.a fieldType) {
      com.google.gson.jpush.annotations.b annotation = field.getAnnotation(com.google.gson.jpush.annotations.b.class);
      com.google.gson.jpush.al adapter;
      if(annotation != null) {
         adapter = g.a(factory.a_3, context, fieldType, annotation);
         if(adapter != null) {
            return adapter;
         }
      }
      // Reached when the field has no adapter annotation, or when g.a returned null for it; the
      // adapter then comes from the context for the field type.
      adapter = context.a(fieldType);
      return adapter;
   }

   private boolean a(Field field, boolean serialize) {
      com.google.gson.jpush.internal.s excluder = this.c;
      // A field takes part in a direction only if neither its declared type nor the field itself
      // is excluded for it. Here true means serializing and false means deserializing.
      return !excluder.a(field.getType(), serialize) && !excluder.a(field, serialize);
   }

   /**
    * The first name in the returned list is the primary one. With the annotation, the list is a()
    * followed by every b() entry in order. For example, a()="id" and b()={"uid"} give
    * ["id","uid"]. Without the annotation, the policy supplies the single name.
    */
   private List<String> a(Field field) {
      com.google.gson.jpush.j policy = this.b_3;
      com.google.gson.jpush.annotations.c annotation = (com.google.gson.jpush.annotations.c)field.getAnnotation(com.google.gson.jpush.annotations.c.class);
      LinkedList alternateNames = new LinkedList();
      if(annotation == null) {
         alternateNames.add(policy.a(field));
      } else {
         String[] alternates = annotation.b();
         String name = annotation.a();
         alternateNames.add(name);
         String[] names = alternates;
         int count = alternates.length;

         for(int index = 0; index < count; ++index) {
            alternateNames.add(names[index]);
         }
      }

      return alternateNames;
   }

   @Override
   public final <T> com.google.gson.jpush.al<T> a(com.google.gson.jpush.k context, com.google.gson.jpush.a.a<T> type) {
      Class raw = type.a();
      s adapter;
      // Primitive classes such as int.class are not assignable to Object, so the method returns
      // null for them.
      if(!Object.class.isAssignableFrom(raw)) {
         adapter = null;
      } else {
         com.google.gson.jpush.internal.ae constructor = this.a_3.a(type);
         Map boundFields = this.a(context, type, raw);
         adapter = new s(constructor, boundFields, (byte) 0);
      }

      return adapter;
   }

   private Map<String, t> a(com.google.gson.jpush.k context, com.google.gson.jpush.a.a<?> type, Class<?> raw) {
      LinkedHashMap result = new LinkedHashMap();
      // Interfaces get an empty map, so no fields are bound for them.
      if(raw.isInterface()) {
         return result;
      } else {
         // The requested type is kept for the duplicate-name message, because type is replaced on
         // each pass up the hierarchy.
         Type declaredType = type.b();

         // Each pass handles raw's own declared fields. After the pass, type becomes the supertype
         // and raw is read from it again, stopping at Object.
         for(; raw != Object.class; raw = type.a()) {
            Field[] fields;
            int fieldCount = (fields = raw.getDeclaredFields()).length;
            int fieldIndex = 0;

            while(fieldIndex < fieldCount) {
               Field field = fields[fieldIndex];
               boolean serialize = this.a(field, true);
               boolean deserialize = this.a(field, false);
               // A field excluded in both directions is skipped entirely and gets no map entry.
               if(!serialize && !deserialize) {
                  ++fieldIndex;
               } else {
                  // Needed so that private fields can later be read and written through this
                  // Field.
                  field.setAccessible(true);
                  Type fieldType = com.google.gson.jpush.internal.b.a(type.b(), raw, field.getGenericType());
                  List fieldNames = this.a(field);
                  t previous = null;
                  int nameIndex = 0;

                  while(true) {
                     // After every name of the field is stored, any entry it displaced means two
                     // fields share a name. The message joins declaredType, z and the g of the
                     // first displaced entry.
                     if(nameIndex >= fieldNames.size()) {
                        if(previous != null) {
                           throw new IllegalArgumentException(declaredType + z + previous.g);
                        }
                        break;
                     }

                     String name = (String)fieldNames.get(nameIndex);
                     // Only the primary name is used when serializing. Alternates only match while
                     // deserializing. With names ["id","uid"], "id" keeps serialize and "uid" gets
                     // false.
                     if(nameIndex != 0) {
                        serialize = false;
                     }

                     com.google.gson.jpush.a.a fieldTypeToken = com.google.gson.jpush.a.a.a(fieldType);
                     boolean primitive = com.google.gson.jpush.internal.af.a((Type)fieldTypeToken.a());
                     // put returns the entry already stored under this name. A non-null result
                     // means a field handled earlier, in this class or a subclass, already claimed
                     // the name.
                     t replaced = (t)result.put(name, new r(this, name, serialize, deserialize, context, field, fieldTypeToken, primitive));
                     // Only the first collision is kept, and it is the one reported in the
                     // exception.
                     if(previous == null) {
                        previous = replaced;
                     }

                     ++nameIndex;
                  }

                  ++fieldIndex;
               }
            }

            type = com.google.gson.jpush.a.a.a(com.google.gson.jpush.internal.b.a(type.b(), raw, raw.getGenericSuperclass()));
         }

         return result;
      }
   }

   // XOR-decodes z with a repeating five-value key
   static {
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;
      if(length <= 1 || length > index) {
         do {
            int position = index;
            char[] buffer = chars;
            while(true) {
               char ch = buffer[index];
               int key;
               switch(position % 5) {
                  case 0:
                     key = 37;
                     break;
                  case 1:
                     key = 33;
                     break;
                  case 2:
                     key = 54;
                     break;
                  case 3:
                     key = 96;
                     break;
                  default:
                     key = 53;
                     break;
               }
               buffer[index] = (char)(key ^ ch);
               index = position + 1;
               if(length != 0) {
                  break;
               }
               buffer = chars;
               position = index;
               index = length;
            }
         } while(length > index);
      }
      // The interned result is held in z and is used only inside the duplicate-name exception
      // message.
      z = new String(chars).intern();
   }
}
