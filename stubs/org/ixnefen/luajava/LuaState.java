// Stand-in for the LuaJava core (class org.ixnefen.luajava.LuaState), written over LuaJ
// (org.luaj:luaj-jse) from its callers. The original native LuaJava binding is not available.
package org.ixnefen.luajava;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LoadState;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaThread;
import org.luaj.vm2.LuaUserdata;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.compiler.LuaC;
import org.luaj.vm2.lib.Bit32Lib;
import org.luaj.vm2.lib.CoroutineLib;
import org.luaj.vm2.lib.DebugLib;
import org.luaj.vm2.lib.OneArgFunction;
import org.luaj.vm2.lib.PackageLib;
import org.luaj.vm2.lib.StringLib;
import org.luaj.vm2.lib.TableLib;
import org.luaj.vm2.lib.TwoArgFunction;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.JseBaseLib;
import org.luaj.vm2.lib.jse.JseIoLib;
import org.luaj.vm2.lib.jse.JseMathLib;
import org.luaj.vm2.lib.jse.JseOsLib;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A Lua state with a LuaJava-style value stack over LuaJ's {@link Globals}.
 *
 * <p>Stack indices: 1..n from the bottom, -1..-n from the top. A Java function called from Lua
 * (see {@link JavaFunction}) gets a fresh stack holding the function at 1 and its arguments from 2.
 *
 * <p>Java objects pushed with {@link #pushJavaObject(Object)} answer {@code obj:method(...)} first
 * through the {@link InvocationProxy} that {@link InvocationProxyFactory} finds for their class,
 * else through reflection on their public methods; {@code obj.field} reads public fields. The
 * {@code luajava} library (bindClass, newInstance, new) creates Java objects from Lua.
 *
 * <p>{@link #close()} only empties the stack: LuaJ holds no native resources, and callers close
 * the shared state of {@link LuaStateFactory} after use and expect the next user to find it
 * working.
 */
public class LuaState {

    public static final int LUA_MULTRET = -1;
    public static final int LUA_ERRRUN = 2;
    public static final int LUA_ERRSYNTAX = 3;

    private final Globals globals;
    private ArrayList<LuaValue> stack = new ArrayList<>();
    private final LuaTable javaObjectMeta = new LuaTable();

    LuaState() {
        globals = new Globals();
        LoadState.install(globals);
        LuaC.install(globals);
        javaObjectMeta.rawset(LuaValue.INDEX, new JavaIndex());
        javaObjectMeta.rawset(LuaValue.EQ, new TwoArgFunction() {
            @Override
            public LuaValue call(LuaValue a, LuaValue b) {
                Object x = a.touserdata();
                Object y = b.touserdata();
                return LuaValue.valueOf(x == null ? y == null : x.equals(y));
            }
        });
        javaObjectMeta.rawset(LuaValue.TOSTRING, new OneArgFunction() {
            @Override
            public LuaValue call(LuaValue a) {
                return LuaValue.valueOf(String.valueOf(a.touserdata()));
            }
        });
    }

    // ---------------------------------------------------------------- libraries, chunks, calls

    /**
     * Opens the standard libraries (base, package, table, string, bit32, coroutine, math, io, os,
     * debug) and the luajava library; {@code package.loaders} is the same table as LuaJ's
     * {@code package.searchers}.
     */
    public void openLibs() {
        globals.load(new JseBaseLib());
        globals.load(new PackageLib());
        globals.load(new Bit32Lib());
        globals.load(new TableLib());
        globals.load(new StringLib());
        globals.load(new CoroutineLib());
        globals.load(new JseMathLib());
        globals.load(new JseIoLib());
        globals.load(new JseOsLib());
        globals.load(new DebugLib());
        LuaValue pkg = globals.get("package");
        pkg.set("loaders", pkg.get("searchers"));
        globals.set("luajava", createLuajavaLib());
    }

    /** Empties the stack. The state stays usable (see the class comment). */
    public void close() {
        stack.clear();
    }

    /** Runs a chunk; 0 with its results pushed, or an error code with the message pushed. */
    public int LdoString(String chunk) {
        int status = load(new ByteArrayInputStream(chunk.getBytes(StandardCharsets.UTF_8)), "string");
        if (status != 0) {
            return status;
        }
        return pcall(0, LUA_MULTRET, 0);
    }

    /** Compiles a chunk and pushes it as a function; on failure pushes the message. */
    public int LloadBuffer(byte[] buff, String name) {
        return load(new ByteArrayInputStream(buff), name);
    }

    private int load(InputStream in, String name) {
        try {
            push(globals.load(in, name, "bt", globals));
            return 0;
        } catch (LuaError e) {
            push(e.getMessageObject());
            return LUA_ERRSYNTAX;
        }
    }

    /**
     * Calls the function below the nargs arguments on top. errfunc is the stack index of a message
     * handler (0 for none) that turns the error message into the value left on the stack, e.g.
     * debug.traceback. Returns 0 with nresults results pushed (all for {@link #LUA_MULTRET}), or
     * {@link #LUA_ERRRUN} with the error value pushed.
     */
    public int pcall(int nargs, int nresults, int errfunc) {
        LuaValue handler = errfunc == 0 ? null : get(errfunc);
        LuaValue[] args = new LuaValue[nargs];
        for (int i = nargs - 1; i >= 0; i--) {
            args[i] = stack.remove(stack.size() - 1);
        }
        LuaValue function = stack.remove(stack.size() - 1);
        LuaThread thread = globals.running;
        LuaValue previousHandler = thread.errorfunc;
        thread.errorfunc = handler;
        Varargs results;
        try {
            results = function.invoke(LuaValue.varargsOf(args));
        } catch (LuaError e) {
            thread.errorfunc = previousHandler;
            push(e.getMessageObject());
            return LUA_ERRRUN;
        } catch (RuntimeException e) {
            thread.errorfunc = previousHandler;
            LuaValue message = LuaValue.valueOf(messageOf(e));
            push(handler != null ? handler.call(message) : message);
            return LUA_ERRRUN;
        } finally {
            thread.errorfunc = previousHandler;
        }
        int count = nresults == LUA_MULTRET ? results.narg() : nresults;
        for (int i = 1; i <= count; i++) {
            push(results.arg(i));
        }
        return 0;
    }

    // ---------------------------------------------------------------- stack

    private int absIndex(int idx) {
        return idx > 0 ? idx - 1 : stack.size() + idx;
    }

    private LuaValue get(int idx) {
        int i = absIndex(idx);
        return i >= 0 && i < stack.size() ? stack.get(i) : LuaValue.NIL;
    }

    private void push(LuaValue value) {
        stack.add(value == null ? LuaValue.NIL : value);
    }

    private LuaValue popValue() {
        return stack.remove(stack.size() - 1);
    }

    public int getTop() {
        return stack.size();
    }

    public void setTop(int idx) {
        int size = idx >= 0 ? idx : stack.size() + idx + 1;
        while (stack.size() > size) {
            stack.remove(stack.size() - 1);
        }
        while (stack.size() < size) {
            stack.add(LuaValue.NIL);
        }
    }

    public void pop(int n) {
        setTop(-n - 1);
    }

    /** Moves the top value to idx, shifting the values above idx up. */
    public void insert(int idx) {
        int i = absIndex(idx);
        stack.add(i, popValue());
    }

    public void remove(int idx) {
        stack.remove(absIndex(idx));
    }

    public int objLen(int idx) {
        return get(idx).rawlen();
    }

    /** t[n] = top (popped), without metamethods; t is at idx. */
    public void rawSetI(int idx, int n) {
        LuaValue table = get(idx);
        table.rawset(n, popValue());
    }

    public void getGlobal(String name) {
        push(globals.get(name));
    }

    /** Pops the top value into the global name. */
    public void setGlobal(String name) {
        globals.set(name, popValue());
    }

    /** Pushes t[key], t at idx. */
    public void getField(int idx, String key) {
        push(get(idx).get(key));
    }

    // ---------------------------------------------------------------- push

    public void pushString(String s) {
        push(s == null ? LuaValue.NIL : LuaValue.valueOf(s));
    }

    public void pushBoolean(boolean b) {
        push(LuaValue.valueOf(b));
    }

    public void pushNil() {
        push(LuaValue.NIL);
    }

    /** Pushes a Java object as userdata (null as nil, a LuaObject as its own value). */
    public void pushJavaObject(Object o) {
        push(toLua(o));
    }

    public void pushJavaFunction(final JavaFunction function) {
        push(new VarArgFunction() {
            @Override
            public Varargs invoke(Varargs args) {
                return callJavaFunction(function, this, args);
            }
        });
    }

    private Varargs callJavaFunction(JavaFunction function, LuaValue self, Varargs args) {
        ArrayList<LuaValue> caller = stack;
        ArrayList<LuaValue> frame = new ArrayList<>();
        frame.add(self);
        for (int i = 1; i <= args.narg(); i++) {
            frame.add(args.arg(i));
        }
        stack = frame;
        try {
            int n = function.execute();
            int size = frame.size();
            LuaValue[] results = new LuaValue[Math.max(0, Math.min(n, size))];
            for (int i = 0; i < results.length; i++) {
                results[i] = frame.get(size - results.length + i);
            }
            return LuaValue.varargsOf(results);
        } catch (LuaError e) {
            throw e;
        } catch (Exception e) {
            throw new LuaError(messageOf(e));
        } finally {
            stack = caller;
        }
    }

    // ---------------------------------------------------------------- read

    /** The value at idx as text if it is a string or a number, otherwise null. */
    public String toString(int idx) {
        LuaValue v = get(idx);
        return v.isstring() ? v.tojstring() : null;
    }

    public boolean toBoolean(int idx) {
        return get(idx).toboolean();
    }

    /**
     * The value at idx for Java: nil null, Boolean, Long for a whole number and Double otherwise,
     * String, the Java object itself for a pushed Java object, a Map of key and value texts for a
     * table, a LuaObject for anything else (functions).
     */
    public Object toJavaObject(int idx) {
        return toJava(this, get(idx), false);
    }

    public LuaObject getLuaObject(int idx) {
        return new LuaObject(this, get(idx));
    }

    public LuaObject getLuaObject(String globalName) {
        return new LuaObject(this, globals.get(globalName));
    }

    // ---------------------------------------------------------------- conversions

    private static String messageOf(Throwable e) {
        while ((e instanceof InvocationTargetException || e.getMessage() == null) && e.getCause() != null) {
            e = e.getCause();
        }
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }

    /**
     * Lua to Java. forCall: the value is an argument of a Java method or proxy call, where whole
     * numbers are Integer when they fit and tables stay LuaObject.
     */
    static Object toJava(LuaState L, LuaValue v, boolean forCall) {
        switch (v.type()) {
            case LuaValue.TNIL:
            case LuaValue.TNONE:
                return null;
            case LuaValue.TBOOLEAN:
                return v.toboolean();
            case LuaValue.TNUMBER: {
                double d = v.todouble();
                if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 9.0e18) {
                    long l = (long) d;
                    if (forCall && l == (int) l) {
                        return (int) l;
                    }
                    return l;
                }
                return d;
            }
            case LuaValue.TSTRING:
                return v.tojstring();
            case LuaValue.TUSERDATA: {
                Object o = v.touserdata();
                return o instanceof BoundClass ? ((BoundClass) o).cls : o;
            }
            case LuaValue.TTABLE:
                if (!forCall) {
                    Map<String, String> map = new LinkedHashMap<>();
                    LuaValue k = LuaValue.NIL;
                    while (true) {
                        Varargs n = v.next(k);
                        if ((k = n.arg1()).isnil()) {
                            break;
                        }
                        LuaValue value = n.arg(2);
                        map.put(k.tojstring(), value.isstring() ? value.tojstring() : String.valueOf(toJava(L, value, false)));
                    }
                    return map;
                }
                return new LuaObject(L, v);
            default:
                return new LuaObject(L, v);
        }
    }

    LuaValue toLua(Object o) {
        if (o == null) {
            return LuaValue.NIL;
        } else if (o instanceof LuaValue) {
            return (LuaValue) o;
        } else if (o instanceof LuaObject) {
            return ((LuaObject) o).getLuaValue();
        } else if (o instanceof String) {
            return LuaValue.valueOf((String) o);
        } else if (o instanceof Boolean) {
            return LuaValue.valueOf((Boolean) o);
        } else if (o instanceof Integer || o instanceof Short || o instanceof Byte) {
            return LuaValue.valueOf(((Number) o).intValue());
        } else if (o instanceof Long) {
            long l = (Long) o;
            return l == (int) l ? LuaValue.valueOf((int) l) : LuaValue.valueOf((double) l);
        } else if (o instanceof Number) {
            return LuaValue.valueOf(((Number) o).doubleValue());
        } else if (o instanceof Character) {
            return LuaValue.valueOf(o.toString());
        } else if (o instanceof JavaFunction) {
            JavaFunction function = (JavaFunction) o;
            pushJavaFunction(function);
            return popValue();
        }
        return new LuaUserdata(o, javaObjectMeta);
    }

    // ---------------------------------------------------------------- Java objects seen from Lua

    /** A bound class (luajava.bindClass): its static methods and fields are reachable. */
    static final class BoundClass {
        final Class<?> cls;

        BoundClass(Class<?> cls) {
            this.cls = cls;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof BoundClass && ((BoundClass) o).cls == cls;
        }

        @Override
        public int hashCode() {
            return cls.hashCode();
        }

        @Override
        public String toString() {
            return "class " + cls.getName();
        }
    }

    /** __index of Java objects: proxy method, public method, public field, in this order. */
    private final class JavaIndex extends TwoArgFunction {
        @Override
        public LuaValue call(LuaValue self, LuaValue key) {
            final Object target = self.touserdata();
            if (target == null || !key.isstring()) {
                return LuaValue.NIL;
            }
            // (not called name: LuaJ's LibFunction has a field of that name)
            final String methodName = key.tojstring();
            final boolean isClass = target instanceof BoundClass;
            final Class<?> cls = isClass ? ((BoundClass) target).cls : target.getClass();
            if (!isClass) {
                final InvocationProxy proxy = InvocationProxyFactory.getInvocationProxy(cls, methodName);
                if (proxy != null) {
                    return new VarArgFunction() {
                        @Override
                        @SuppressWarnings("unchecked")
                        public Varargs invoke(Varargs args) {
                            Object[] javaArgs = new Object[Math.max(0, args.narg() - 1)];
                            for (int i = 0; i < javaArgs.length; i++) {
                                javaArgs[i] = toJava(LuaState.this, args.arg(i + 2), true);
                            }
                            try {
                                return toLua(proxy.invoke(target, methodName, javaArgs));
                            } catch (LuaError e) {
                                throw e;
                            } catch (Exception e) {
                                throw new LuaError(messageOf(e));
                            }
                        }
                    };
                }
            }
            for (Method m : cls.getMethods()) {
                if (m.getName().equals(methodName) && (!isClass || Modifier.isStatic(m.getModifiers()))) {
                    return new VarArgFunction() {
                        @Override
                        public Varargs invoke(Varargs args) {
                            return callMethod(isClass ? null : target, cls, methodName, args.subargs(2));
                        }
                    };
                }
            }
            try {
                Field f = cls.getField(methodName);
                if (!isClass || Modifier.isStatic(f.getModifiers())) {
                    return toLua(f.get(isClass ? null : target));
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // no such public field: nil
            }
            return LuaValue.NIL;
        }
    }

    private Varargs callMethod(Object target, Class<?> cls, String name, Varargs args) {
        Method best = null;
        int bestScore = -1;
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(name) && (target != null || Modifier.isStatic(m.getModifiers()))) {
                int score = score(m.getParameterTypes(), args);
                if (score > bestScore) {
                    best = m;
                    bestScore = score;
                }
            }
        }
        if (best == null) {
            throw new LuaError("No method " + name + " of " + cls.getName() + " takes these " + args.narg() + " arguments");
        }
        try {
            // a public method of a non-public class (e.g. an anonymous one) is not accessible as is
            best.setAccessible(true);
        } catch (RuntimeException e) {
            // left as it is
        }
        try {
            Object result = best.invoke(target, convertArgs(best.getParameterTypes(), args));
            return best.getReturnType() == void.class ? LuaValue.NONE : toLua(result);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof LuaError ? (LuaError) e.getCause() : new LuaError(messageOf(e));
        } catch (IllegalAccessException | IllegalArgumentException e) {
            throw new LuaError(messageOf(e));
        }
    }

    /** Creates an instance of cls with the public constructor that best fits args. */
    Object newInstance(Class<?> cls, Varargs args) {
        Constructor<?> best = null;
        int bestScore = -1;
        for (Constructor<?> c : cls.getConstructors()) {
            int score = score(c.getParameterTypes(), args);
            if (score > bestScore) {
                best = c;
                bestScore = score;
            }
        }
        if (best == null) {
            throw new LuaError("No constructor of " + cls.getName() + " takes these " + args.narg() + " arguments");
        }
        try {
            return best.newInstance(convertArgs(best.getParameterTypes(), args));
        } catch (InvocationTargetException | InstantiationException | IllegalAccessException e) {
            throw new LuaError(messageOf(e));
        }
    }

    /** How well args fit the parameter types: -1 does not fit, higher fits better. */
    private static int score(Class<?>[] types, Varargs args) {
        if (types.length != args.narg()) {
            return -1;
        }
        int total = 0;
        for (int i = 0; i < types.length; i++) {
            int s = score(types[i], args.arg(i + 1));
            if (s < 0) {
                return -1;
            }
            total += s;
        }
        return total;
    }

    private static int score(Class<?> t, LuaValue v) {
        switch (v.type()) {
            case LuaValue.TNIL:
            case LuaValue.TNONE:
                return t.isPrimitive() ? -1 : 1;
            case LuaValue.TBOOLEAN:
                return t == boolean.class || t == Boolean.class ? 3 : t == Object.class ? 1 : -1;
            case LuaValue.TNUMBER:
                if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                        || t == double.class || t == Double.class || t == float.class || t == Float.class
                        || t == short.class || t == Short.class || t == byte.class || t == Byte.class) {
                    return 3;
                }
                return t == Number.class || t == Object.class ? 2 : t == String.class ? 1 : -1;
            case LuaValue.TSTRING:
                if (t == String.class || t == CharSequence.class) {
                    return 3;
                }
                return t == Object.class ? 1 : -1;
            case LuaValue.TUSERDATA: {
                Object o = v.touserdata();
                if (o != null && t.isInstance(o)) {
                    return o.getClass() == t ? 4 : 3;
                }
                return o != null && t.isPrimitive() && boxed(t).isInstance(o) ? 3 : -1;
            }
            default:
                return t == LuaObject.class ? 3 : t == Object.class ? 1 : -1;
        }
    }

    private static Class<?> boxed(Class<?> t) {
        if (t == int.class) return Integer.class;
        if (t == long.class) return Long.class;
        if (t == double.class) return Double.class;
        if (t == float.class) return Float.class;
        if (t == boolean.class) return Boolean.class;
        if (t == short.class) return Short.class;
        if (t == byte.class) return Byte.class;
        if (t == char.class) return Character.class;
        return t;
    }

    private Object[] convertArgs(Class<?>[] types, Varargs args) {
        Object[] out = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            out[i] = convertArg(types[i], args.arg(i + 1));
        }
        return out;
    }

    private Object convertArg(Class<?> t, LuaValue v) {
        if (v.isnil()) {
            return null;
        }
        if (v.type() == LuaValue.TNUMBER) {
            if (t == int.class || t == Integer.class) return v.toint();
            if (t == long.class || t == Long.class) return v.tolong();
            if (t == double.class || t == Double.class) return v.todouble();
            if (t == float.class || t == Float.class) return (float) v.todouble();
            if (t == short.class || t == Short.class) return v.toshort();
            if (t == byte.class || t == Byte.class) return v.tobyte();
            if (t == String.class) return v.tojstring();
            return toJava(this, v, true);
        }
        if (v.type() == LuaValue.TTABLE || v.type() == LuaValue.TFUNCTION || v.type() == LuaValue.TTHREAD) {
            return new LuaObject(this, v);
        }
        return toJava(this, v, true);
    }

    // ---------------------------------------------------------------- luajava library

    private static Class<?> classFor(String name) {
        try {
            // initialize = true: the class's static initialiser (which registers its invocation
            // proxy) has run before Lua uses it
            return Class.forName(name, true, LuaState.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new LuaError("Class not found: " + name);
        }
    }

    private LuaTable createLuajavaLib() {
        LuaTable lib = new LuaTable();
        lib.set("bindClass", new OneArgFunction() {
            @Override
            public LuaValue call(LuaValue name) {
                return new LuaUserdata(new BoundClass(classFor(name.checkjstring())), javaObjectMeta);
            }
        });
        lib.set("newInstance", new VarArgFunction() {
            @Override
            public Varargs invoke(Varargs args) {
                return toLua(newInstance(classFor(args.checkjstring(1)), args.subargs(2)));
            }
        });
        lib.set("new", new VarArgFunction() {
            @Override
            public Varargs invoke(Varargs args) {
                Object c = args.arg1().touserdata();
                Class<?> cls = c instanceof BoundClass ? ((BoundClass) c).cls
                        : c instanceof Class ? (Class<?>) c : classFor(args.checkjstring(1));
                return toLua(newInstance(cls, args.subargs(2)));
            }
        });
        return lib;
    }
}
