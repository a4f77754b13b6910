-- Form shown in a tab of screens_TabBar.xml

function onTabOneClick(element)
    getCurrentForm():getControl("tabOneLabel"):setText("Pressed One")
end
