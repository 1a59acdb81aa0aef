/*
 * Tests the list-facing kinds of MultiHelper, along with its keyboard, web settings and
 * content-info kinds. Kind 12 wraps a RecyclerView. The child helper attaches a holder view whose
 * layout params point back at the holder, while cached puts a holder straight into the recycler's
 * cached views. This lets position-changing calls be checked on attached and cached holders alike.
 */
package app.helper

import android.app.Activity
import android.content.ClipDescription
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import input.FrameworkContentInfo
import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import recycler.*

@RunWith(RobolectricTestRunner::class)
class MultiHelperViewTest {
    private val context = RuntimeEnvironment.getApplication()
    private val list = RecyclerView(context)
    private val helper = MultiHelper(12, list)

    private fun child(position: Int): ItemHolder {
        val view = View(context)
        val holder = ItemHolder(view).also { it.position = position }
        // insetsDirty starts false so that markItemsChanged's effect on it can be observed.
        list.addView(view, ItemLayoutParams(10, 10).apply { this.holder = holder; insetsDirty = false })
        return holder
    }

    private fun cached(position: Int) = ItemHolder(View(context)).also { it.position = position; list.t.cachedViews.add(it) }

    @Test
    fun dispatchUpdateReachesObserver() {
        val calls = ArrayList<String>()
        list.D = object : RecyclerView.UpdateObserver() {
            override fun onItemsAdded(positionStart: Int, itemCount: Int) { calls += "add $positionStart $itemCount" }
            override fun onItemsRemoved(positionStart: Int, itemCount: Int) { calls += "remove $positionStart $itemCount" }
            override fun onItemsUpdated(positionStart: Int, itemCount: Int) { calls += "update $positionStart $itemCount" }
            override fun onItemsMoved(from: Int, to: Int) { calls += "move $from $to" }
        }
        // Commands 1, 2, 4 and 8 reach add, remove, update and move. Each receives the command as
        // its first number and 3 as its second, so move gets from 8 and to 3. Command 16 reaches
        // no observer method.
        for (command in listOf(1, 2, 4, 8, 16)) helper.dispatchUpdate(AdapterUpdate(command, command, 3))
        assertEquals(listOf("add 1 3", "remove 2 3", "update 4 3", "move 8 3"), calls)
    }

    @Test
    fun findViewHolderPrefersVisibleAndNeverReturnsHiddenOnly() {
        val hidden = child(1)
        val visible = child(1)
        val hiddenOnly = child(2)
        list.w.hiddenViews.add(hidden.itemView)
        list.w.hiddenViews.add(hiddenOnly.itemView)
        // Two holders share position 1, and the one not listed as hidden is returned. Position 2
        // has only a hidden holder and position 3 only a removed one, so both give null.
        assertSame(visible, helper.findViewHolder(1))
        assertNull(helper.findViewHolder(2))
        child(3).addFlags(ItemHolder.FLAG_REMOVED)
        assertNull(helper.findViewHolder(3))
    }

    @Test
    fun markItemsChangedFlagsHalfOpenRange() {
        val before = child(2)
        val first = child(3)
        val last = child(4)
        val after = child(5)
        val cachedIn = cached(4)
        val cachedOut = cached(5)
        // Start 3 with count 2 covers positions 3 and 4 only. Attached holders in range get flags
        // 2 or 1024 and dirty insets. The cached holder at 4 gets flag 2 and moves from the cached
        // list to the recycled pool, while the one at 5 stays cached.
        helper.markItemsChanged(3, 2)
        for (holder in listOf(first, last)) {
            assertEquals(2 or 1024, holder.flags)
            assertTrue((holder.itemView.layoutParams as ItemLayoutParams).insetsDirty)
        }
        assertEquals(0, before.flags or after.flags)
        assertFalse((after.itemView.layoutParams as ItemLayoutParams).insetsDirty)
        assertEquals(2, cachedIn.flags)
        assertEquals(listOf(cachedOut), list.t.cachedViews)
        assertEquals(listOf(cachedIn), list.t.recycledPool)
        assertTrue(list.z0)
    }

    @Test
    fun offsetsForInsertAndMove() {
        val holders = (0..5).map { child(it) }
        val cache = (0..5).map { cached(it) }
        // Inserting 3 items at 2 shifts every position at or above 2 up by 3, in attached and
        // cached holders alike, and marks the structure as changed.
        helper.offsetForInsert(2, 3)
        assertEquals(listOf(0, 1, 5, 6, 7, 8), holders.map { it.position })
        assertEquals(listOf(0, 1, 5, 6, 7, 8), cache.map { it.position })
        assertTrue(list.v0.structureChanged && list.y0)

        holders.forEachIndexed { i, h -> h.position = i }
        cache.forEachIndexed { i, h -> h.position = i }
        // Moving 1 to 4 sends position 1 to 4 and pulls 2 to 4 down by one. The reverse move, 4 to
        // 1, sends 4 to 1 and pushes 1 to 3 up by one. Positions outside the span are untouched.
        helper.offsetForMove(1, 4)
        assertEquals(listOf(0, 4, 1, 2, 3, 5), holders.map { it.position })
        assertEquals(listOf(0, 4, 1, 2, 3, 5), cache.map { it.position })
        holders.forEachIndexed { i, h -> h.position = i }
        cache.forEachIndexed { i, h -> h.position = i }
        helper.offsetForMove(4, 1)
        assertEquals(listOf(0, 2, 3, 4, 1, 5), holders.map { it.position })
        assertEquals(listOf(0, 2, 3, 4, 1, 5), cache.map { it.position })
    }

    @Test
    fun keyboardWebSettingsAndConstructors() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val activity = controller.get()
        val edit = EditText(activity)
        activity.setContentView(edit)
        controller.windowFocusChanged(true)
        shadowOf(activity.mainLooper).idle()
        val imm = shadowOf(activity.getSystemService(InputMethodManager::class.java))
        MultiHelper(13, edit).showKeyboard()
        // Idling after showKeyboard lets any queued focus or input work run before the assertions.
        shadowOf(activity.mainLooper).idle()
        assertTrue(edit.isFocused)
        assertTrue(imm.isSoftInputVisible)
        MultiHelper(13, edit).hideKeyboard()
        assertFalse(imm.isSoftInputVisible)

        val calls = ArrayList<String>()
        val settings = object : WebSettingsBoundaryInterface {
            override fun setForceDark(forceDarkMode: Int) { calls += "dark $forceDarkMode" }
            override fun setForceDarkBehavior(forceDarkBehavior: Int) { calls += "behavior $forceDarkBehavior" }
            override fun setPaymentRequestEnabled(enabled: Boolean) { calls += "payment $enabled" }
        }
        // Kind 15 forwards calls to the boundary interface, and preferWebThemeDarkening arrives as
        // force-dark behaviour 2.
        MultiHelper(15, settings).apply { setForceDark(1); preferWebThemeDarkening(); setPaymentRequestEnabled(true) }
        assertEquals(listOf("dark 1", "behavior 2", "payment true"), calls)
        val uri = Uri.parse("content://images/1")
        // The three-argument constructor wraps the uri and description into a
        // FrameworkContentInfo, which it exposes as target.
        val info = MultiHelper(uri, ClipDescription("image", arrayOf("image/png")), null).target as FrameworkContentInfo
        assertEquals(uri, info.info.contentUri)
    }
}
